/*
 * Shows an image in a crop view with a square focus area and returns the cropped result to the
 * caller. init loads the image from the intent's data URI, or the "uri" extra when there is none,
 * and sizes the focus square from the display width. Tapping OK crops to a 200 by 200 bitmap,
 * writes it as a JPEG under a timestamped name, and after a successful write returns both bitmap
 * and path in a PhotoBean under CROP_PHOTO.
 */
package com.bradavan.szyplug.activitys.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.beans.PhotoBean;
import com.bradavan.szyplug.utils.FileUtil;
import com.bradavan.szyplug.utils.GlideImageLoader;
import com.bradavan.szyplug.widgets.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

public class CropActivity extends BaseActivity {
    /**
     * Extra key under which the caller finds the PhotoBean in the returned intent.
     */
    public static final String CROP_PHOTO = "crop_photo";

    @BindView(R.id.cropimage)
    CropImageView cropimage;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    public void initView() {
        super.initView();
        init();
        setListener();

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    private void setListener() {
        // Cancel finishes without setResult, so the caller receives RESULT_CANCELED.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回传结果――取消
                finish();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap mBitmap = cropimage.getCropBitmap(200, 200, true);

                // A null crop does nothing and leaves the screen open.
                if (mBitmap != null) {
                    File file = FileUtil.createFileDir("/szyadapter/images");
                    // Each save gets a new file name from the millisecond clock, so earlier head
                    // images are not overwritten.
                    String headPath = file.getPath() + "/head_" + System.currentTimeMillis() + ".jpg";
                    boolean saved = saveImage(mBitmap, headPath);

                    // When the write fails a toast is shown and the screen still closes with no
                    // result set, which the caller sees as a cancel.
                    if (saved) {
                        PhotoBean photoBean = new PhotoBean();
                        photoBean.mBitmap = mBitmap;
                        photoBean.path = headPath;

                        Intent intent = new Intent();
                        intent.putExtra(CROP_PHOTO, photoBean);
                        setResult(RESULT_OK, intent);
                    }else{
                        Toast.makeText(CropActivity.this,"头像保存失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                    //回传结果
                    finish();
                }
            }
        });
    }

    private void init() {
        int width = CropActivity.this.getWindowManager().getDefaultDisplay().getWidth();

        Uri mUri = getIntent().getData();
        if (mUri == null) {
            mUri = getIntent().getParcelableExtra("uri");
        }

        GlideImageLoader.displayImage(this, mUri, cropimage);

        // The focus square is 200 px narrower than the display, e.g. 880 by 880 on a 1080 px wide
        // screen.
        cropimage.setFocusWidth(width - 200);
        cropimage.setFocusHeight(width - 200);
        //遮罩层颜色
        cropimage.setMaskColor(0x55000000);
        //边框颜色
        cropimage.setBorderColor(Color.WHITE);

    }

    /**
     * Writes at JPEG quality 100. Any exception is caught and reported as false instead of being
     * thrown; the file is closed either way.
     */
    public static boolean saveImage(Bitmap photo, String spath) {
        boolean bitmap_bool = false;
        try (FileOutputStream bos = new FileOutputStream(spath)) {
            //压缩图片
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bitmap_bool = true;
        } catch (Exception e) {
            e.printStackTrace();
            bitmap_bool = false;
        }

        return bitmap_bool;
    }
}
