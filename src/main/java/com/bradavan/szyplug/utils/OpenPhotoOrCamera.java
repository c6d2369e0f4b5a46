/*
 * Picks a picture from the gallery or takes one with the camera, then passes either result to
 * CropActivity for cropping. openPhoto and openCamera first request any missing storage or camera
 * permission. The host activity must forward its permission results to requestPermissionCallBack,
 * which retries the action on a grant. It must also forward its activity results to
 * resultCallBack, which starts the crop step. takePhoto keeps the capture Uri in mTakePhotoUri on
 * this instance, so the camera result must reach the same instance that started it. The host calls
 * setBitMap to pass the final bitmap and path to the registered listener.
 */
package com.bradavan.szyplug.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.bradavan.szyplug.activitys.user.CropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OpenPhotoOrCamera {
    /**
     * Public request codes for startActivityForResult, so the host can tell which results to
     * forward. The private codes below are used only for permission requests.
     */
    public static final int CAMERA_REQUEST_GALLERY = 4;
    public static final int PHOTO_REQUEST_GALLERY = 5;
    public static final int CROP_PHOTO = 16;
    
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 3;
    private static final int MY_PERMISSIONS_REQUEST_PHOTO = 6;
    
    Activity activity;
    private static OpenPhotoOrCamera openPhotoOrCamera;
    
    private Uri mTakePhotoUri;
    private OnPickerBitMapReques onPickerBitmapReques;
    private File takeImageFile;
    
    public OpenPhotoOrCamera(Activity activity) {
        this.activity = activity;
    }
    
    public void openPhoto() {
        
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_PHOTO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        }
        
    }
    
    /**
     * A gallery pick reuses the returned intent, with its data Uri, and redirects it to
     * CropActivity; that branch checks only for non-null data, not resultCode. A camera result
     * carries no image data here, so the saved mTakePhotoUri is passed as the "uri" extra.
     */
    public void resultCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                data.setClass(activity, CropActivity.class);
                activity.startActivityForResult(data, CROP_PHOTO);
            }
        }
        
        if (requestCode == CAMERA_REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(activity, CropActivity.class);
                intent.putExtra("uri", mTakePhotoUri);
                activity.startActivityForResult(intent, CROP_PHOTO);
            }
            
        }
        
    }
    
    public void requestPermissionCallBack(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(activity, "权限被拒绝,无法启用相机", Toast.LENGTH_SHORT).show();
            }
        }
        // A storage grant calls openCamera again, which then asks for the camera permission if it
        // is still missing, so the two permissions are requested one after another.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(activity, "权限被拒绝,无法存储照片", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_PHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPhoto();
            } else {
                Toast.makeText(activity, "权限被拒绝,无法存储照片", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    public void openCamera() {
        // Storage is checked before the camera, so each call asks for at most one permission.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            takePhoto();
        }
        
    }
    
    /**
     * Does nothing when no listener has been set.
     */
    public void setBitMap(Bitmap bitMap, String headPath) {
        if (onPickerBitmapReques != null) {
            onPickerBitmapReques.onBitMap(bitMap, headPath);
        }
    }
    
    public void setOnPickerBitmapReques(OnPickerBitMapReques onPickerBitmapReques) {
        this.onPickerBitmapReques = onPickerBitmapReques;
    }
    
    public interface OnPickerBitMapReques {
        void onBitMap(Bitmap bitMap, String headPath);
    }
    
    private void takePhoto() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (FileUtil.existSDCard()) {
            takeImageFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
        } else {
            // Without external storage the photo goes under the app's own files directory, as
            // FileUtil does, instead of DCIM/camera.
            takeImageFile = activity.getFilesDir();
        }
        takeImageFile = createFile(takeImageFile, "IMG_", ".jpg");
        if (takeImageFile != null) {
            // Up to API 23 a plain file Uri goes to the camera app. Later versions need a content
            // Uri from FileProvider, whose authority must match the package name plus ".provider".
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                mTakePhotoUri = Uri.fromFile(takeImageFile);
            } else {
                // 高版本通过FileProvider创建一个content类型的Uri
                mTakePhotoUri = FileProvider.getUriForFile(activity, activity
                        .getApplicationContext()
                        .getPackageName() + ".provider",
                        takeImageFile);
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoUri);
        }
        activity.startActivityForResult(captureIntent, CAMERA_REQUEST_GALLERY);
        
    }
    
    /**
     * Creates the folder if needed and names the file prefix + yyyyMMdd_HHmmss + suffix. The file
     * itself is not created, and two calls in the same second get the same name.
     */
    public static File createFile(File folder, String prefix, String suffix) {
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String filename = prefix + dateFormat.format(new Date(System.currentTimeMillis())) + suffix;
        return new File(folder, filename);
    }
}
