/*
 * Loads the scanned items passed in the intent into the shared PictureManager and shows the adjust
 * fragment over them. On back, it reports the origin paths if the list differs from what it
 * started with. initView fills PictureManager and takes a snapshot, and collectChangedPaths
 * compares the manager's later contents with it.
 */
package cn.norvavio.pdf.picture;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.fragment.AdjustFragment;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.scan.PictureManager;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import scanner.model.ScanItem;

@Route(path = "/picture/scaner/AdjustPictureActivity")
public class AdjustPictureActivity extends BaseActivity {

    /**
     * Snapshot of PictureManager taken right after initView fills it; the baseline for
     * collectChangedPaths.
     */
    private List<EditRecord> initialPictures = new ArrayList<>();

    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // An entry from the main add-photo tool asks the fragment to hide its bottom bar.
        boolean isToolsEntry = "main_add_photo".equals(refer);
        AdjustFragment adjustFragment = (AdjustFragment) ARouter.getInstance()
                .build("/picture/AdjustFragment")
                .withBoolean("_hide_bottom", isToolsEntry)
                .navigation();
        List<ScanItem> editedItems = (List<ScanItem>) getIntent().getSerializableExtra("edited_path");
        if (editedItems == null || editedItems.isEmpty()) {
            finish();
            return;
        }
        // Clears earlier pictures so the manager holds exactly this intent's items, in order.
        PictureManager.getInstance().clear();
        for (ScanItem item : editedItems) {
            EditRecord r = new EditRecord();
            r.setEditPath(item.getEditPath());
            r.setOriginPath(item.getOriginPath());
            PictureManager.getInstance().addPicture(r);
        }
        initialPictures.addAll(PictureManager.getInstance().getCopies());
        replaceFragment(android.R.id.content, adjustFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null)
            for (Fragment frag : fragments) {
                frag.onActivityResult(requestCode, resultCode, data);
            }
    }

    @Override
    public void onBackPressed() {
        // When nothing changed no result is set, so the caller gets the default RESULT_CANCELED.
        ArrayList<String> resultPaths = collectChangedPaths();
        if (resultPaths != null) {
            Intent i = new Intent().putStringArrayListExtra("_change_list", resultPaths);
            setResult(Activity.RESULT_OK, i);
        }
        finish();
    }

    /**
     * Returns every current origin path in order if the count differs from the snapshot or any
     * index holds a different origin path, else null; an empty manager also gives null. With
     * snapshot [a, b], current [b, a] differs at index 0 and returns [b, a]; current [a] differs
     * in size and returns [a].
     */
    private ArrayList<String> collectChangedPaths() {
        List<EditRecord> newPictures = PictureManager.getInstance().getCopies();
        ArrayList<String> resultPaths = new ArrayList<>(newPictures.size());
        if (newPictures.isEmpty()) {
            return null;
        }
        boolean changed = newPictures.size() != initialPictures.size();
        for (int j = 0, size = newPictures.size(); j < size; j++) {
            String lastPath = newPictures.get(j).getOriginPath();
            resultPaths.add(lastPath);
            // Once changed is true the index comparison stops, which also keeps get(j) inside the
            // snapshot when the sizes differ.
            if (!changed) {
                String initPath = initialPictures.get(j).getOriginPath();
                changed = !TextUtils.equals(initPath, lastPath);
            }
        }
        return changed ? resultPaths : null;
    }
}
