/*
 * Shows a list of HTML answer strings in a RecyclerView, one TextView cell per answer. Each bind
 * styles the cell from the support SDK's current theme config, renders the HTML with images
 * through RichTextImageLoader, and installs a click handler. Links starting with "info:" go to the
 * activity's openInfo with the rest of the link, and any other link opens through an ACTION_VIEW
 * intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvanor.iagent.R;
import com.torvanor.iagent.activities.AnswersActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AnswersAdapter extends RecyclerView.Adapter<AnswersAdapter.AnswerViewHolder> {

    public final AnswersActivity activity;
    public final RichTextImageLoader linkHandler = new RichTextImageLoader(this);

    public final List<String> answers;

    public AnswersAdapter(AnswersActivity activity, List<String> answers) {
        // Copies the given list, so addAnswer never changes the caller's list.
        this.answers = new ArrayList<>(answers);
        this.activity = activity;
    }

    public void addAnswer(String answer) {
        answers.add(answer);
        // Redraws every row, not only the new one.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerViewHolder holder, int pos) {
        final TextView tv = holder.textView;

        // Read on each bind, so rows bound later pick up theme changes.
        final ThemeConfig adapter = SupportSdk.instance.connection.themeConfig;

        tv.setTextColor(adapter.faqAnswerTextColor);
        tv.setTextSize(adapter.faqCellFont);
        tv.setBackgroundColor(adapter.faqCellBackgroundColor);
        linkHandler.setHtmlWithImages(tv, answers.get(pos));

        tv.setMovementMethod(new UrlClickMethod() {
            @Override
            public void onUrlClick(String s) {
                if(s.startsWith("info:")){
                    // For "info:faq12" the split gives ["", "faq12"], so index 1 is the text after
                    // the prefix.
                    String info = s.split(Pattern.compile("info:").pattern())[1];
                    activity.openInfo(info);
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(s));
                    activity.startActivity(intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_answer, viewGroup, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }


    public static class AnswerViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }

    }

}
