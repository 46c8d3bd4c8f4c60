/*
 * Gates app startup on the storage permissions. onCreate stores any launcher shortcut extras in
 * Prefs and validates the launch; on API 23 and later it shows a styled prompt screen, and below
 * that it goes straight to MainActivity. checkAndRequestPermissions runs silently at creation and
 * only moves on when nothing is missing. A tap on the button requests what is missing, and
 * onRequestPermissionsResult either launches MainActivity or, when the system will no longer
 * prompt, turns the button into a link to the app's system settings. launchMainActivity always
 * finishes this activity before starting MainActivity.
 */
package com.ixledor.gta;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.rennonex.app.android.view.MagicTextView;

import java.util.ArrayList;
import java.util.List;

import resources.R;

import unnamed.Prefs;
import unnamed.LaunchValidator;
import unnamed.ResourceStrings;
import unnamed.PermissionChecker;
import unnamed.ScreenUtils;
import unnamed.TemplateFormatter;

public class PermissionsActivity extends Activity
{    
	/**
	 * Assigned only on the API 23+ path of onCreate; onRequestPermissionsResult later relabels it
	 * and replaces its click listener.
	 */
	private MagicTextView actionButton;
	
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
        // Prefs must be initialised before processShortcutIntent writes to it.
        Prefs.init(getApplicationContext());
        processShortcutIntent();
        BranchHelper.initBranchSession(this);
        
        // An invalid launch returns here with no layout set and without starting MainActivity.
        if (!LaunchValidator.isValidLaunch(this))
        {
        	return;
        }

        // Runtime permission requests exist only from API 23 (M); older versions grant manifest
        // permissions at install, so the prompt is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
        {
        	setContentView(R.layout.activity_permissions_text);

        	//scale fonts
        	int scaleFactor = (int) getScaleFactor();
            
            actionButton = ((MagicTextView)findViewById(R.id.askPermissionsButton));
            actionButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Bold.ttf"));
            // Text sizes are fractions of the shorter screen side in pixels: with a 1080 px side
            // the button gets 1080 × 0.032 = 34.56 px, the title 41.04 px and the body text 30.24
            // px.
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFactor * .032f);
                            
            MagicTextView titleTextView = ((MagicTextView)findViewById(R.id.askPermissionsTitle));
                
            titleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Bold.ttf"));
    		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFactor * .038f);
    		
    		// The gradient runs vertically over one line height and repeats, so every line of a
    		// multi-line title gets the full gradient.
    		Shader shGradient = new LinearGradient(0, 0, 0, titleTextView.getLineHeight(), new int[] { 0xFFFDF873, 0xFFE18D24 }, new float[] { 0, 1 }, Shader.TileMode.REPEAT);
        	titleTextView.setShader(shGradient);
    		titleTextView.clearShadows();
        	titleTextView.addOuterShadow(10, 0, 0, 0xFF202020);       	        	
        	titleTextView.setOuterStroke(2, 0xFF202020, Paint.Join.ROUND, 0);
            
            MagicTextView mainTextView = ((MagicTextView)findViewById(R.id.askPermissionsMainText));
            
            mainTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Bold.ttf"));
            mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFactor * .028f);
        	
        	//start permissions check        	
            checkAndRequestPermissions(false);
        } 
        else 
        {
            launchMainActivity();
        }
    }
    
    /**
     * Both keys are cleared first so values from an earlier launch never carry over;
     * shortcutGameId is stored only when a shortcut extra is present as well.
     */
    private void processShortcutIntent()
    {
        Prefs.removePreference("shortcut");
        Prefs.removePreference("shortcutGameId");
    	
		Intent i = getIntent();
        Bundle extras = (i != null) ? i.getExtras() : null;
		
		if(extras!=null)
		{
			if(extras.containsKey("shortcut"))
			{
				String shortcutType = (String)extras.get("shortcut");
				Prefs.putStringPreference("shortcut", shortcutType);
				
				if(extras.containsKey("shortcutGameId"))
				{
					String gameId = (String)extras.get("shortcutGameId");
					Prefs.putStringPreference("shortcutGameId", gameId);
				}
			}
		}
    }
    
    /**
     * Unlike the silent check in onCreate, this path actually asks the system for the missing
     * permissions.
     */
    public void nextClicked(View view)
    {
    	checkAndRequestPermissions(true);
    }
    
    /**
     * Collects the storage permissions not yet granted. With needsResponse false nothing is
     * requested, and MainActivity starts only if the list is empty, otherwise the prompt stays on
     * screen. With true, the missing ones are requested under request code 0, and an empty list
     * launches MainActivity at once.
     */
    private void checkAndRequestPermissions(boolean needsResponse)
    {
		List<String> permissions = new ArrayList<String>();
		
    	if (PermissionChecker.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) 
    	{
    		permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		}

    	if (PermissionChecker.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) 
    	{
    		permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
    	
    	if(needsResponse)
    	{
    		if(permissions.size()>0)
    		{
	    		ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 0);
    		}
    		else
    		{
    			launchMainActivity();
    		}
    	}
    	else if(permissions.size()<1)
		{
			launchMainActivity();
		}
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // Starts true, so only an explicit denial keeps the user on this screen.
        boolean permissionsGranted = true;

		if(grantResults.length>0)
		{
	    	for(int i = 0; i < permissions.length; i++) 
	    	{
		    	if(grantResults[i]==PackageManager.PERMISSION_DENIED) 
		    	{
		    		// A denial with no rationale to show means the system will not prompt again,
		    		// so the button is relabeled and its click listener replaced, sending later
		    		// taps to the app settings page instead.
		    		if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) 
		    		{
		    			String label_settings = TemplateFormatter.replacePlaceholders(ResourceStrings.getStringByName(this, "loc_settings"), null, "loc_settings");
		            	actionButton.setText(label_settings.toUpperCase());
		            	actionButton.setOnClickListener(new View.OnClickListener() 
		            	{
		        	        @Override
		        	        public void onClick(View v) 
		        	        {
		        	        	openAppSettings();
		        	        }
		        	    });
		    		}
		    		
		    		permissionsGranted = false;
		    	}
	    	}
		}
		
    	if(permissionsGranted)
    	{
    		launchMainActivity();
    	}
    }
    
    /**
     * Opens this app's details page in system settings as a new task that is kept out of history
     * and out of the recents list.
     */
    public void openAppSettings()
    {
    	Intent intent = new Intent();
    	intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    	intent.addCategory(Intent.CATEGORY_DEFAULT);
    	intent.setData(Uri.parse("package:" + getPackageName()));
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    	intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    	startActivity(intent);
	}
    
    private void launchMainActivity()
    {
    	// Finishing first removes this screen from the back stack; TASK_ON_HOME, which needs
    	// NEW_TASK, makes Back from MainActivity return to the home screen.
    	finish();
    	
    	Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startActivity(i);
    }
    
    /**
     * Uses the smaller screen dimension so text sizes stay the same in portrait and landscape;
     * onCreate truncates the result to int.
     */
    private double getScaleFactor()
    {
    	double scaleFactorH;
		double scaleFactorW;
    
		scaleFactorH = ScreenUtils.getScreenHeight(this);
		scaleFactorW = ScreenUtils.getScreenWidth(this);
		
		double scaleF = Math.min(scaleFactorW, scaleFactorH);
		return scaleF;		
    }
}
