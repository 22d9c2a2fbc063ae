/*
 * List adapter that shows one preview image per file path. Each bind decodes the image at a sample
 * size fitted to the screen width minus 24dp. Rows are reused through a ViewHolder. Only the last
 * row shows the tips text and hides the spacing line. getItem and getItemId expose nothing, so
 * rows depend on imagePaths alone.
 */
package app.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.ArrayList;

public class PreviewAdapter extends BaseAdapter {

  private LayoutInflater inflater;

  static class ViewHolder {
    public ImageView imageView;
    public TextView tipsView;
    public View lineView;
    public View topLineView;
  }

  private ArrayList<String> imagePaths;

  private Context context;

  public PreviewAdapter(Context context, ArrayList<String> imagePaths) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.imagePaths = imagePaths;
  }

  /**
   * Two-pass decode: the first pass reads only the dimensions, the second decodes with an integer
   * sample size. A source 3000 wide with a target of 1008 gives inSampleSize 2. A target of zero
   * or less, or a narrower source, decodes at full size.
   */
  private Bitmap decodeSampled(String localPath, int targetWidth) {
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(localPath, options);
      int srcWidth = options.outWidth;
      options.inJustDecodeBounds = false;
      if (targetWidth > 0 && srcWidth > targetWidth) {
        options.inSampleSize = srcWidth / targetWidth;
      }
      return BitmapFactory.decodeFile(localPath, options);
    } catch (Throwable t) {
      return null;
    }
  }

  private void loadPreview(String localPath, ImageView imgView) {
    // 注：适配宽度，
    int targetWidth = context.getResources().getDisplayMetrics().widthPixels - DisplayUtil
        .dip2px(context, 24f);
    // The target is the screen width minus 24dp; 1080 pixels at density 3 leaves about 1008.
    Bitmap bitmap = decodeSampled(localPath, targetWidth);
    if (bitmap != null) {
      imgView.setImageBitmap(bitmap);
    } else {
      // Clearing the image on failure keeps a reused row from showing the previous image.
      imgView.setImageDrawable(null);
    }
  }

  @Override
  public int getCount() {
    // A null path list counts as empty.
    return this.imagePaths == null ? 0 : this.imagePaths.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      // Rows are inflated once and then reused through the ViewHolder stored as the view's tag.
      convertView = this.inflater.inflate(R.layout.convert_preview_item_layout, null);
      viewHolder = new ViewHolder();
      // 预览图
      viewHolder.imageView = (ImageView) convertView.findViewById(R.id.convert_previewImg);
      // 是否显示提示文字
      viewHolder.tipsView = (TextView) convertView.findViewById(R.id.convert_preview_tips);
      // 分割线
      viewHolder.lineView = convertView.findViewById(R.id.convert_preview_line);
      // 顶部分割线
      viewHolder.topLineView = convertView.findViewById(R.id.convert_preview_top_line);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // Both branches set every visibility, because a reused row still carries the previous row's
    // state.
    if (this.getCount() == position + 1) {  // 是否是最后一条
      // 最后一条数据
      viewHolder.tipsView.setVisibility(View.VISIBLE);  // 最底部的提示文字
      viewHolder.topLineView.setVisibility(View.VISIBLE);  // 顶部的线条
      viewHolder.lineView.setVisibility(View.GONE);  // 间隔距离
    } else {
      // 不是最后一条数据
      viewHolder.tipsView.setVisibility(View.GONE);
      viewHolder.topLineView.setVisibility(View.VISIBLE);
      viewHolder.lineView.setVisibility(View.VISIBLE);
    }
    // 加载预览图
    String imagePath = this.imagePaths.get(position);
    // The image is decoded again on every getView call; nothing is cached between binds.
    loadPreview(imagePath, viewHolder.imageView);
    return convertView;
  }
}
