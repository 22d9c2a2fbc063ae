/*
 * Lazily created singleton holding two crop ratios, one for even page indices and one for odd,
 * both starting uncropped.
 */
package app.crop;

import app.base2.ReaderComponent;

public class CropManager extends ReaderComponent{
    private CropManager(){
    }

    public static synchronized CropManager getInstance(){
        if (instance==null) {
            instance = new CropManager();
        }

        return instance;
    }

    public CropRatio getCrop(int pageIndex){
        // Index 0 gets evenCrop and 1 gets oddCrop; -1 leaves remainder -1, so it also gets
        // oddCrop.
        if (pageIndex % 2 == 0) return evenCrop;
        else return oddCrop;
    }

    private static CropManager instance;
    private CropRatio oddCrop = new CropRatio(); //保存奇数裁剪的比例
    private CropRatio evenCrop = new CropRatio(); //保存偶数裁剪的比例

    @Override
    protected void onDetach(){
        oddCrop = null;
        evenCrop = null;
        // The next getInstance call then builds a fresh manager.
        instance = null;
    }
}
