/*
 * Builds a horizontally scrolling row of Android widgets from a WidgetRegistry and places it in a
 * ViewGroup just before that group is attached. onBeforeAttach hands a ViewGroup to addControlRow.
 * addControlRow builds the scroll view and inner LinearLayout only when the parent holds no view
 * tagged with tagKey. addControls then walks the registry's ids and calls one factory method for
 * each widget kind the registry reports for that id. Each factory sizes its widget for a
 * horizontal LinearLayout and gives it the registry id as its view id, and configureView then
 * receives that id along with the view.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rennonex.app.mvc.views.ViewBase;

public class ControlPanelView extends ViewBase {
   /**
    * Set only when addControlRow builds a new row; it stays null before that and keeps its value
    * when the row already exists.
    */
   public View scrollView;
   /**
    * The int tag boxed to an Integer; findViewWithTag compares tags with equals, so the row is
    * found by value.
    */
   public Object tagKey;

   public ControlPanelView(ActivityProvider activityProvider, ViewState viewState, int tag) {
      super(activityProvider, viewState);
      this.tagKey = tag;
   }

   /**
    * Order in the row follows getOrderedIds, and within one id the order of the checks below; an
    * id for which no check is true adds nothing.
    */
   public final void addControls(Activity activity, ViewGroup group) {
      WidgetRegistry registry = this.getRegistry();
      for (Integer id : registry.getOrderedIds()) {
         // The checks are not exclusive: an id with several kinds gets several views, all carrying
         // the same view id.
         if (registry.hasLabel(id)) {
            View view = this.createButton(activity, registry, id);
            this.configureView(id, id, view);
            group.addView(view);
         }

         if (registry.hasTextEntry(id)) {
            View view = this.createTextView(activity, registry, id);
            this.configureView(id, id, view);
            group.addView(view);
         }

         // Label pairs are built with createTextView too, so their text also comes from
         // findTextEntry.
         if (registry.hasLabelPair(id)) {
            View view = this.createTextView(activity, registry, id);
            this.configureView(id, id, view);
            group.addView(view);
         }

         if (registry.hasCheckbox(id)) {
            View view = this.createCheckBox(activity, registry, id);
            this.configureView(id, id, view);
            group.addView(view);
         }

         // From here on the factories take only the id, so these widgets get no text from the
         // registry.
         if (registry.hasSingleLine(id)) {
            View view = this.createEditText(activity, id);
            this.configureView(id, id, view);
            group.addView(view);
         }

         if (registry.hasWidget(id)) {
            View view = this.createListView(activity, id);
            this.configureView(id, id, view);
            group.addView(view);
         }

         if (registry.hasButton(id)) {
            View view = this.createWebView(activity, id);
            this.configureView(id, id, view);
            group.addView(view);
         }

         if (registry.hasValueRange(id)) {
            View view = this.createSeekBar(activity, id);
            this.configureView(id, id, view);
            group.addView(view);
         }
      }
   }

   @TargetApi(Build.VERSION_CODES.CUPCAKE)
   public final void addControlRow(ViewGroup parent) {
      Activity activity = this.activityProvider.getActivity();
      // the row is added only once per parent, found again by its tag
      if (parent.findViewWithTag(this.tagKey) == null) {
         HorizontalScrollView rowScroll = new HorizontalScrollView(activity);
         rowScroll.setTag(this.tagKey);
         // Fills the parent's width and wraps its height; the inner row wraps both, so wider
         // content scrolls sideways.
         rowScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
         LinearLayout row = new LinearLayout(activity);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         params.setMargins(0, 5, 0, 5);
         row.setLayoutParams(params);
         row.setOrientation(LinearLayout.HORIZONTAL);
         row.setBackgroundColor(-16777131);
         // Controls are added before the row goes into the scroll view and before the scroll view
         // goes into the parent.
         this.addControls(activity, row);
         rowScroll.addView(row);
         this.scrollView = rowScroll;
         parent.addView(rowScroll);
      }
   }

   @Override
   public void onBeforeAttach(View view) {
      // Views that are not ViewGroups cannot hold the row and are left unchanged.
      if (view instanceof ViewGroup) {
         this.addControlRow((ViewGroup) view);
      }
   }

   public View createButton(Activity activity, WidgetRegistry registry, Integer id) {
      Button button = new Button(activity);
      button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(activity, 40.0F)));
      button.setId(id);
      ButtonInfo info = registry.getButtonInfo(id);
      String text = info.text;
      // Falls back to info.hint only when info.text is null.
      button.setText(text == null ? info.hint : text);
      return button;
   }

   public View createCheckBox(Activity activity, WidgetRegistry registry, Integer id) {
      CheckBox checkBox = new CheckBox(activity);
      checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(activity, 40.0F)));
      checkBox.setId(id);
      checkBox.setText(registry.getCheckbox(id.intValue()).label);
      return checkBox;
   }

   public View createWebView(Activity activity, Integer id) {
      WebView webView = new WebView(activity);
      // Fixed square size, with both sides from dpToPx with 200, unlike the text-bearing widgets,
      // which use a height of 40.
      webView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 200.0F), DisplayUtils.dpToPx(activity, 200.0F)));
      webView.setId(id);
      return webView;
   }

   public View createEditText(Activity activity, Integer id) {
      EditText editText = new EditText(activity);
      editText.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 100.0F), DisplayUtils.dpToPx(activity, 40.0F)));
      editText.setId(id);
      return editText;
   }

   public View createTextView(Activity activity, WidgetRegistry registry, Integer id) {
      TextView textView = new TextView(activity);
      textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(activity, 40.0F)));
      textView.setId(id);
      textView.setText(registry.findTextEntry(id.intValue()).text);
      return textView;
   }

   public View createListView(Activity activity, Integer id) {
      ListView listView = new ListView(activity);
      listView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 200.0F), DisplayUtils.dpToPx(activity, 200.0F)));
      listView.setId(id);
      return listView;
   }

   public View createSeekBar(Activity activity, Integer id) {
      SeekBar seekBar = new SeekBar(activity);
      seekBar.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 200.0F), DisplayUtils.dpToPx(activity, 40.0F)));
      seekBar.setId(id);
      return seekBar;
   }
}
