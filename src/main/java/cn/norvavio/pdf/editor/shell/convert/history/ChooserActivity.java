/*
 * Shows a bottom sheet for the path passed in the "file_path" extra and right away hands that file
 * to the system with an ACTION_VIEW intent. onCreate checks and stores the path. contentLayout
 * finds the grid, launches the viewer, then fills the grid from appItems through OpenAppAdapter.
 * Tapping a cell starts the intent held by the AppItem at that position, so the adapter and the
 * click handler must index the same list.
 */
package cn.norvavio.pdf.editor.shell.convert.history;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;

import java.io.File;
import java.util.List;

import share.intent.FileUris;

public class ChooserActivity extends BaseBottomSheetActivity {

    private GridView gridView;
    private int largeIconDensity;
    private List<AppItem> appItems;
    private String filePath;

    /**
     * Builds a content URI for filePath through FileUris, asks the content resolver for its MIME
     * type and starts a view intent with that type; the read-grant flag lets the app that handles
     * the intent read the URI.
     */
    private void openFile(){
        Uri uri = FileUris.getFileUri(this, new File(filePath));
        String type = getContentResolver().getType(uri);
        Intent intent = new Intent ();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    protected void contentLayout(View view) {
        gridView = view.findViewById(R.id.grid);
        // With no path there is nothing to open, so the grid is left without an adapter.
        if (TextUtils.isEmpty(filePath)){
            return;
        }
        openFile();
        OpenAppAdapter openAppAdapter = new OpenAppAdapter(appItems);
        gridView.setAdapter(openAppAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the same appItems list given to the adapter, so the tapped
                // cell and the launched intent match.
                startActivity(appItems.get(position).intent);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_intent_resolver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null){
            finish();
            return;
        }
        String path = intent.getStringExtra("file_path");
        // Even on an empty path super.onCreate runs before finish, because Android requires every
        // Activity.onCreate override to call through to the superclass.
        if (TextUtils.isEmpty(path)){
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // The path is stored before super.onCreate so that contentLayout, which returns early on
        // an empty path, sees it whenever the base class calls it.
        this.filePath = path;
        super.onCreate(savedInstanceState);
        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        largeIconDensity = activityManager.getLauncherLargeIconDensity();
    }

    private static class OpenAppAdapter extends BaseAdapter{

        private List<AppItem> items;

        public OpenAppAdapter(List<AppItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                // Inflated with attachToRoot false because the GridView attaches the returned view
                // itself; a recycled convertView skips inflation and is only rebound below.
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_open_app, parent, false);
            }

            ImageView imageView = convertView.findViewById(R.id.icon);
            TextView label = convertView.findViewById(R.id.label);
            AppItem appItem = items.get(position);
            imageView.setImageDrawable(appItem.icon);
            label.setText(appItem.label);
            return convertView;
        }
    }

    /**
     * Plain holder pairing what a grid cell shows with the intent started when that cell is
     * tapped.
     */
    private static class AppItem{
        public Drawable icon;
        public CharSequence label;
        public Intent intent;
    }

}
