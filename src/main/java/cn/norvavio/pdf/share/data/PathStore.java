package cn.norvavio.pdf.share.data;

import android.os.Environment;
import android.text.TextUtils;

import cn.norvavio.pdf.share.util.PreferenceUtils;

import com.google.gson.Gson;

public class PathStore {

    public static PathConfig loadDefaultPath(){
        // Returns null when nothing has been saved under default_path_key.
        String json = PreferenceUtils.getPreference("default_path_key","");
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json,PathConfig.class);
    }

    public static void saveDefaultPath(PathConfig path){
        Gson gson = new Gson();
        String json = gson.toJson(path);
        PreferenceUtils.putPreference("default_path_key",json);
    }

    public static boolean isOutsideExternalStorage(String path) {
        return !path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static String numberedName(String name, int number) {
        // Drops the last extension and appends the number, e.g. "a.pdf" with 2 gives "a(2)". A
        // name without a dot is kept whole before the number.
        int dot = name.lastIndexOf(".");
        return (dot < 0 ? name : name.substring(0,dot)) +"("+number+")";
    }
}
