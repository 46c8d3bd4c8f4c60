/*
 * Shows a ContactActivity's attached files as list rows, each with the file's name and a remove
 * button. Adding a file or tapping remove changes the shared files list, refreshes the adapter and
 * then calls the activity's resizeAttachmentList, in that order.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.iagent.R;
import com.torvanor.iagent.activities.ContactActivity;

import java.io.File;
import java.util.ArrayList;

public class AttachedFilesAdapter extends BaseAdapter {

    /**
     * Row order is insertion order, and the same file can be added twice; getCount, getItem and
     * getView all index into this list.
     */
    public ArrayList<File> files;
    public final ContactActivity activity;

    public AttachedFilesAdapter(ContactActivity activity) {
            this.activity = activity;
            this.files = new ArrayList<File>(0);
    }

    public void addFile(File file) {
        this.files.add(file);
        notifyDataSetChanged();
        activity.resizeAttachmentList();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the file's name string, not the File itself.
        return files.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a removal every later row's id shifts down by one.
        return position;
    }

    @Override
    public View getView(final int position,
                        View convertView,
                        ViewGroup parent) {
            final LayoutInflater inflater = activity.getLayoutInflater();

            // Recycled rows keep their inflated layout; only a new row is inflated and given
            // wrap-content list layout params.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_attached_file, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }

            TextView filename = convertView.findViewById(R.id.file_name_text);
            filename.setText(files.get(position).getName());

            ImageView removeFileBtn = convertView.findViewById(R.id.remove_file_btn);

            // A new listener is attached on every bind, so a recycled row removes the position it
            // was last bound to rather than an earlier one.
            removeFileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttachedFilesAdapter.this.files.remove(position);
                    notifyDataSetChanged();
                    activity.resizeAttachmentList();
                }
            });

            return convertView;
    }
}
