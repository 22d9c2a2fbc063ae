/*
 * Inflates the conversion preview layout into this FrameLayout, then exposes its convert button
 * and a list that shows preview paths through a PreviewAdapter.
 */
package cn.norvavio.pdf.document.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.preview.PreviewAdapter;
import cn.norvavio.pdf.document.R;

import java.util.ArrayList;

public class ConvertPreviewView extends FrameLayout {
    private View rootView;

    private Button convertBtn;
    private ListView previewList;
    /**
     * The shorter constructors delegate down to the three-argument one, which does all the
     * inflation and view lookup.
     */
    public ConvertPreviewView(Context context) {
        this(context,null);
    }
    public ConvertPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConvertPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.pdf_convert_preview_layout_new,this);
        convertBtn = rootView.findViewById(R.id.convert_btn);
        previewList = rootView.findViewById(R.id.convert_preview_listview);
    }

    public Button getConvertBtn(){
        return convertBtn;
    }

    /**
     * Each call builds a new adapter over the given list and replaces the previous one.
     */
    public void setPreviewPath(ArrayList<String> list){
        PreviewAdapter previewAdapter = new PreviewAdapter(getContext(),list);
        previewList.setAdapter(previewAdapter);
    }
}
