/*
 * Stores a list of entries as one JSON array in a file and rewrites the whole file on every
 * change. The add methods read the list, append, trim it from the front to maxEntries and write it
 * back. The two load methods read the file, empty it and pass the parsed list to a callback, so
 * each stored batch is handed over once. The static loading flags are shared by every instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import ie.nordavex.extremepush.api.model.ImpressionItem;
import ie.nordavex.extremepush.api.model.TagItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A log that stores its entries as a JSON list in a file
 * Keeps at most maxEntries entries
 * @param <T>
 */
public class FileBackedLog<T> {

    private static final String TAG = "r85";

    public static ArrayDeque<QueueCallback<TagItem>> pendingTagCallbacks = new ArrayDeque();
    public static ArrayDeque<QueueCallback<ImpressionItem>> pendingImpressionCallbacks = new ArrayDeque();
    /**
     * Static and set once a load has parsed its data; in this file only a parse failure resets it,
     * so later loadTags calls on any instance return early.
     */
    public static boolean tagsLoading = false;
    public static boolean impressionsLoading = false;
    public final String tagsLogName = "tags_log.txt";
    public final String impressionsLogName = "imps_log.txt";
    public int maxEntries;
    public File logFile;
    public String tagsJson;
    public String impressionsJson;

    /**
     * Joins the lines with no separator, so line breaks are dropped, which leaves JSON content
     * intact; it also closes the reader.
     */
    public static String readReader(FileReader reader) throws IOException {
        BufferedReader in = new BufferedReader(reader);
        StringBuilder result = new StringBuilder();
        while (true) {
            String chunk = in.readLine();
            if (chunk == null) {
                break;
            }
            result.append(chunk);
        }
        in.close();
        return result.toString();
    }

    /**
     * A missing file is created empty; if that fails, the error is only logged and later reads
     * return "".
     */
    public FileBackedLog(File logFile, int maxEntries) {
        this.maxEntries = maxEntries;
        this.logFile = logFile;
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                PushLog.logError(TAG, e);
            }
        }
    }

    /**
     * The file is emptied before parsing, so its content leaves the disk even when the JSON then
     * fails to parse. An empty file returns without setting the flag.
     */
    public void loadTags(QueueCallback<T> callback){
        //skip if a load has already been started
        if (tagsLoading) {
            return;
        }

        tagsJson = readFile();
        clearFile();
        if(tagsJson.equals("") || tagsJson == null){
            return;
        }

        tagsLoading = true;
        Gson gson = new Gson();
        List list = null;
        try {
            list = gson.fromJson(tagsJson, ArrayList.class);
        } catch (JsonSyntaxException e) {
            PushLog.logWarning(TAG, "Tag store corrupted, clearing cached tags");
            tagsLoading = false;
            return;
        }

        callback.onItems(list);
    }

    /**
     * Same steps as loadTags, but with the impressions flag and field.
     */
    public void loadImpressions(QueueCallback<T> callback){
        //skip if a load has already been started
        if (impressionsLoading) {
            return;
        }

        impressionsJson = readFile();
        clearFile();
        if(impressionsJson.equals("") || impressionsJson == null){
            return;
        }

        impressionsLoading = true;
        Gson gson = new Gson();
        List list = null;
        try {
            list = gson.fromJson(impressionsJson, ArrayList.class);
        } catch (JsonSyntaxException e) {
            PushLog.logWarning(TAG, "Tag store corrupted, clearing cached tags");
            impressionsLoading = false;
            return;
        }

        callback.onItems(list);
    }

    /**
     * After this, readLog parses "", for which Gson returns null, so it yields an empty list.
     */
    public void clearFile(){
        writeFile("");
    }

    /**
     * Parsing into ArrayList.class gives Gson's default element types, such as maps for JSON
     * objects and doubles for numbers. An empty file yields a new empty list, and a corrupt file
     * is cleared and also yields an empty list.
     */
    public List<T> readLog(){
        String log = readFile();
        Gson gson = new Gson();
        List<T> list = null;
        try {
            list = gson.fromJson(log, ArrayList.class);
        } catch (JsonSyntaxException e) {
            PushLog.logWarning(TAG, "Tag store corrupted, clearing cached tags");
            clearFile();
        }
        if(list == null){
            return new ArrayList<T>();
        }
        return list;
    }

    /**
     * Any failure, including a missing file, is logged and gives "".
     */
    public final String readFile(){
        FileReader reader = null;
        try {
            reader = new FileReader(logFile);
            return readReader(reader);
        } catch(Exception e){
            PushLog.logError(TAG, e);
        } finally{
            try {
                if(reader != null){reader.close();}
            } catch (IOException e) {
                PushLog.logError(TAG, e);
            }
        }
        return "";
    }

    /**
     * Example with maxEntries 3: stored [a,b,c] plus d gives size 4 and excess 1, so a is dropped
     * and [b,c,d] is written.
     */
    public void addEntry(T entry){
        List<T> log = readLog();
        log.add(entry);
        //keep at most maxEntries, dropping from the front
        if(log.size() > maxEntries){
            int excess = log.size() - maxEntries;
            for(int i = 0;i < excess; ++i){
                log.remove(0);
            }
        }
        Gson gson = new Gson();
        writeFile(gson.toJson(log));
    }

    /**
     * The caller's list is changed in place and must be mutable; stored entries go after it, so
     * trimming drops the new entries first. Example: entries [x,y], stored [a,b,c] and maxEntries
     * 3 give [x,y,a,b,c], excess 2, and [a,b,c] is written.
     */
    public void addAllEntries(List<T> entries){
        List<T> log = readLog();
        entries.addAll(log);
        //keep at most maxEntries, dropping from the front
        if(entries.size() > maxEntries){
            int excess = entries.size() - maxEntries;
            for(int i = 0;i < excess; ++i){
                entries.remove(0);
            }
        }
        Gson gson = new Gson();
        writeFile(gson.toJson(entries));
    }

    /**
     * Opens the file without append, so the string replaces the whole content; errors are logged,
     * not thrown.
     */
    public final void writeFile(String s){
        OutputStreamWriter out = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(logFile));
            out.write(s);
        } catch (IOException e) {
            PushLog.logError(TAG, e);
        } finally{
            try {
                if(out != null){out.close();}
            } catch (IOException e) {
                PushLog.logError(TAG, e);
            }
        }
    }
}
