// Stand-in for com.obsez.android.lib.filechooser.ChooserDialog (obsez filechooser, not served by any
// registry): a small working chooser. A list dialog shows the current folder's parent ("..") and
// entries; tapping a folder opens it. In folder mode OK picks the open folder, otherwise tapping a
// file picks it. The choice goes to Result.onChoosePath, Cancel or Back to the cancel listener.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooserDialog {

    /** Receives the chosen folder or file. */
    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private final Context context;
    private File current;
    private boolean dirOnly;
    private boolean allowHidden;
    private boolean displayPath;
    private int titleRes;
    private int okRes = android.R.string.ok;
    private int cancelRes = android.R.string.cancel;
    private Result result;
    private DialogInterface.OnCancelListener cancelListener;

    private AlertDialog dialog;
    private ArrayAdapter<String> adapter;
    private TextView pathView;
    private final List<File> entries = new ArrayList<>();

    public ChooserDialog(Context context) {
        this.context = context;
    }

    /** The folder to open first; a file opens its folder, null the external storage root. */
    public ChooserDialog withStartFile(String path) {
        File start = path == null ? Environment.getExternalStorageDirectory() : new File(path);
        current = start.isFile() ? start.getParentFile() : start;
        return this;
    }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        return this;
    }

    /** Shows the open folder's path above the list. */
    public ChooserDialog displayPath(boolean displayPath) {
        this.displayPath = displayPath;
        return this;
    }

    public ChooserDialog withResources(int titleRes, int okRes, int cancelRes) {
        this.titleRes = titleRes;
        this.okRes = okRes;
        this.cancelRes = cancelRes;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog withOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public ChooserDialog build() {
        if (current == null) withStartFile(null);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        pathView = new TextView(context);
        pathView.setPadding(pad, pad / 2, pad, pad / 2);
        if (displayPath) content.addView(pathView);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(entries.get(position)));
        content.addView(list);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(cancelRes, (d, which) -> d.cancel())
                .setOnCancelListener(cancelListener);
        if (titleRes != 0) builder.setTitle(titleRes);
        if (dirOnly) builder.setPositiveButton(okRes, (d, which) -> choose(current));
        dialog = builder.create();
        refresh();
        return this;
    }

    public ChooserDialog show() {
        if (dialog == null) build();
        dialog.show();
        return this;
    }

    private void open(File entry) {
        if (entry.isDirectory()) {
            current = entry;
            refresh();
        } else {
            dialog.dismiss();
            choose(entry);
        }
    }

    private void choose(File file) {
        if (result != null) result.onChoosePath(file.getAbsolutePath(), file);
    }

    private void refresh() {
        entries.clear();
        adapter.clear();
        File parent = current.getParentFile();
        if (parent != null) {
            entries.add(parent);
            adapter.add("..");
        }
        File[] children = current.listFiles();
        if (children != null) {
            // Folders first, then files, each by name.
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1)
                    : String.CASE_INSENSITIVE_ORDER.compare(a.getName(), b.getName()));
            for (File child : children) {
                if (!allowHidden && child.isHidden()) continue;
                if (dirOnly && !child.isDirectory()) continue;
                entries.add(child);
                adapter.add(child.isDirectory() ? child.getName() + File.separator : child.getName());
            }
        }
        pathView.setText(current.getAbsolutePath());
    }
}
