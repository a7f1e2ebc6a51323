/*
 * Takes photos with the device camera and keeps them as rotated bitmaps in a one-row thumbnail
 * grid, then hands the whole batch back through the application object. The surface callback opens
 * the camera when the preview surface is created and releases it when the surface is destroyed, so
 * the other paths check the camera field for null first. A shot starts from the on-screen button
 * after a successful autofocus, or from the hardware camera key. MyPictureCallback then rotates
 * the JPEG by the tilt tracked in mOrientation, appends it to list, redraws the grid and writes a
 * copy to external storage. The button refuses new shots once the caller's photoNum plus the
 * photos taken here reaches eight, and confirming returns result code 1.
 */
package com.tordevik.ui.secondhand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.adapter.CameraGridAdapter;
import com.tordevik.common.CommonUtil;
import com.tordevik.popu.CameraCancelPopuWindow;
import com.tordevik.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraActivity extends BaseActivity {
    private Context context;
    private Camera camera;
    private Camera.Parameters parameters = null;
    private Bitmap bitmap;
    /**
     * Device tilt rounded to 0, 90, 180 or 270, written by AlbumOrientationEventListener and read
     * when a picture arrives to pick its rotation.
     */
    private int mOrientation;
    /**
     * Count of photos the caller already holds, read from the intent and added to list.size() when
     * the eight-photo limit is checked.
     */
    private int photoNum;
    private View layout;
    private GridView zhuli_gv;
    private Button takepicture;//拍照
    private Button cancel;
    private Button ok_btn;
    /**
     * Photos taken on this screen, in shot order; the grid adapter, SeeImageActivity and
     * AppContext are all handed this same list.
     */
    private List<Bitmap> list;
    private CameraGridAdapter adapter;
    private CameraCancelPopuWindow popu_cancel;
    private AppContext myContext;
    private OrientationEventListener mOrientationListener;

    /**
     * Handles the JPEG from takePicture: decodes it, rotates it, re-encodes it at quality 75 for
     * the file copy, and shows the rotated bitmap in the grid.
     */
    private final class MyPictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0,
                        data.length);

                Matrix matrix = new Matrix();
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                System.out.println("orientation>>"+mOrientation);
                // The rotation is always mOrientation plus 90: a device held upright (0) turns the
                // photo 90 degrees, and 270 gives 360, which leaves the photo as it came.
                if (mOrientation == 0) {
                    matrix.setRotate(90f);
                } else if (mOrientation == 90) {
                    matrix.setRotate(180f);
                } else if (mOrientation == 180) {
                    matrix.setRotate(270f);
                } else if (mOrientation == 270) {
                    matrix.setRotate(360f);
                }
                // Builds a new rotated bitmap over the whole decoded image, with filtering on, and
                // replaces the field with it.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);

                // The photo enters the grid before the file is written, so it stays visible even
                // when the save below fails.
                list.add(bitmap);
                setGrid();
                adapter.notifyDataSetChanged();

                // An IOException here goes to the catch below. The photo then stays in the list,
                // a failure toast is shown and the preview is restarted there.
                saveToSDCard(baos.toByteArray());// 保存图片到sd卡中

                Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
                // takePicture stops the preview, so it is restarted here so that the next shot can
                // be framed.
                camera.startPreview();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                // This reads the activity's camera field rather than the callback's parameter,
                // because surfaceDestroyed may have already released the camera and set the field
                // to null.
                if (CameraActivity.this.camera != null) {
                    CameraActivity.this.camera.startPreview();
                }
            }
        }
    }

    /**
     * Ties the camera's lifetime to the preview surface: the camera is opened in surfaceCreated
     * and released in surfaceDestroyed.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Reads the camera's current parameters into the shared field and sets preview and
            // picture size to the surface size. With the holder fixed at 176x144 in initData, that
            // is the size reported here.
            parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setPreviewSize(width, height);
            parameters.setPreviewFrameRate(5);
            parameters.setPictureSize(width, height);
            parameters.setJpegQuality(80);
            parameters.set("orientation", "portrait");
            parameters.set("rotation", 180);

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Opens the default camera. If opening or attaching the preview fails, the
                // exception is only printed and camera may stay null, which the click and key
                // handlers check for.
                camera = Camera.open();
                camera.setPreviewDisplay(holder);
                // Turns the preview 90 degrees so that it shows upright on a portrait screen.
                camera.setDisplayOrientation(90);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing the camera and clearing the field lets the null checks elsewhere skip any
            // further camera calls.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    protected void initViews() {
        layout = findViewById(R.id.buttonLayout);
        zhuli_gv = (GridView) findViewById(R.id.zhuli_gv);
        takepicture = (Button) findViewById(R.id.takepicture);
        cancel = (Button) findViewById(R.id.cancel);
        ok_btn = (Button) findViewById(R.id.ok_btn);
    }

    /**
     * Tracks the physical tilt of the device and stores it, snapped to a right angle, in
     * mOrientation.
     */
    private class AlbumOrientationEventListener extends OrientationEventListener {

        public AlbumOrientationEventListener(Context context) {
            super(context);
        }

        public AlbumOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {

            // ORIENTATION_UNKNOWN is reported when the device lies flat; the last known tilt is
            // then kept.
            if (orientation == ORIENTATION_UNKNOWN)
                return;
            // 取最接近的90度倍数
            orientation = (orientation + 45) / 90 * 90;
            // Wraps 360 back to 0. For example, 350 becomes (350 + 45) / 90 * 90 = 360 and then 0,
            // and 100 becomes 145 / 90 * 90 = 90.
            orientation = orientation % 360;

            if (orientation != mOrientation) {
                mOrientation = orientation;
            }
        }
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        myContext = (AppContext) getApplication();
        photoNum = getIntent().getIntExtra("photoNum", 0);
        list = new ArrayList<Bitmap>();

        // The listener runs until onDestroy disables it. It is only enabled when a sensor can
        // report orientation; otherwise mOrientation stays 0.
        mOrientationListener = new AlbumOrientationEventListener(
                this, SensorManager.SENSOR_DELAY_NORMAL);

        if (mOrientationListener.canDetectOrientation())
        {
            mOrientationListener.enable();
        }

        // Called with the list still empty, so the grid starts with zero width and zero columns.
        setGrid();
        adapter = new CameraGridAdapter(context, list);
        zhuli_gv.setAdapter(adapter);
        SurfaceView sv = (SurfaceView) this.findViewById(R.id.surfaceView);
        sv.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface is fixed at 176x144 pixels, which is the size surfaceChanged then receives.
        sv.getHolder().setFixedSize(176, 144);
        sv.getHolder().setKeepScreenOn(true);
        sv.getHolder().addCallback(new SurfaceCallback());
    }

    /**
     * Lays the grid out as one horizontal row with one column per photo. Each cell is 150 wide
     * with 10 of spacing, so the width is 160 per photo; for example, 3 photos give 480 by 150
     * with 3 columns.
     */
    private void setGrid() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                160 * list.size(), 150);
        zhuli_gv.setLayoutParams(params);
        zhuli_gv.setColumnWidth(150);
        zhuli_gv.setHorizontalSpacing(10);
        zhuli_gv.setStretchMode(GridView.NO_STRETCH);
        zhuli_gv.setNumColumns(list.size());
    }


    /**
     * Writes JPEG bytes to a folder named finger under the external storage root, using a file
     * name stamped to the second. Two saves within the same second get the same name, so the later
     * one replaces the earlier.
     */
    public static void saveToSDCard(byte[] data) throws IOException {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(date);
        String path = "finger"; // 设置文件夹的名字
        String filename = time + ".jpg";// 设置文件的名字

        // mkdir creates only this one folder level, under the storage root.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + path + "/");
        if (!file.exists()) {
            file.mkdir();
        }

        file = new File(file, filename);
        FileOutputStream outStream = new FileOutputStream(file);
        outStream.write(data);
        outStream.close();
    }

    // 设置点击事件，拍照
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reacts only to the first press of the hardware camera key, so holding the key does not
        // fire a shot on each repeat. The event still goes on to super in every case.
        if (keyCode == KeyEvent.KEYCODE_CAMERA && camera != null
                && event.getRepeatCount() == 0) {
            camera.takePicture(null, null, new MyPictureCallback());// 调用一个照相的方法
        }

        return super.onKeyDown(keyCode, event);
    }

    // 根据屏幕方向计算预览需要旋转的角度
    public static int getPreviewDegree(Activity activity) {
        // Maps the display rotation to a preview rotation: ROTATION_0 gives 90, ROTATION_90 gives
        // 0, ROTATION_180 gives 270, and ROTATION_270 gives 180. Any other value leaves 0.
        int degree = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    private View.OnClickListener takePohtoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // For example, with photoNum 5 and 3 photos taken here, 5 + 3 = 8, so no further shot
            // is allowed.
            if (photoNum + list.size() >= 8) {
                CommonUtil.sendToast(context, "照片数已经足够");
            } else if (camera != null) {
                // The shot is taken only when autofocus reports success; a failed focus does
                // nothing, and the user must press again.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            try {
                                Camera.Parameters mParameters;
                                mParameters = camera.getParameters();
                                // The first attempt asks for 1280x720. If setting or shooting
                                // throws, the catch below retries once at 640x480.
                                mParameters.setPictureSize(1280, 720);
                                mParameters.setPictureFormat(ImageFormat.JPEG);
                                mParameters.setPreviewSize(1280, 720);
                                camera.setParameters(mParameters);
                                camera.takePicture(null, null, new MyPictureCallback());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Camera.Parameters mParameters;
                                mParameters = camera.getParameters();
                                mParameters.setPictureSize(640, 480);
                                mParameters.setPictureFormat(ImageFormat.JPEG);
                                mParameters.setPreviewSize(640, 480);
                                camera.setParameters(mParameters);
                                camera.takePicture(null, null, new MyPictureCallback());
                            }
                        }

                    }
                });
            }
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Asks for confirmation before leaving. The popup's buttons are routed to
            // closeItemClickListener.
            popu_cancel = new CameraCancelPopuWindow(context, closeItemClickListener, "确定放弃拍照吗？");
            popu_cancel.showAtLocation(cancel, Gravity.CENTER, 0, 0);
        }

    };

    private View.OnClickListener closeItemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();

            // The popup's refresh id confirms and leaves the screen without returning photos; its
            // cancel id only closes the popup.
            switch (id) {
                case R.id.refresh:
                    popu_cancel.dismiss();
                    back();
                    break;
                case R.id.cancel:
                    popu_cancel.dismiss();
                    break;
            }

        }
    };

    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Refuses to finish with no photos. Otherwise the list is stored in AppContext for the
            // caller, and result code 1 is set.
            if (list == null || list.size() <= 0) {
                CommonUtil.sendToast(context, "还未拍照!");
            } else {
                myContext.setAdd_photo_list(list);
                setResult(1);
                back();
            }
        }
    };

    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            Intent i = new Intent(context, SeeImageActivity.class);
            // The viewer gets the whole list through AppContext and opens at the tapped position.
            myContext.setSee_image_list(list);
            i.putExtra("currentItem", position);
            startActivityLeft(i);
        }
    };

    @Override
    protected void addListeners() {
        takepicture.setOnClickListener(takePohtoClickListener);
        cancel.setOnClickListener(cancelClickListener);
        ok_btn.setOnClickListener(okClickListener);
        zhuli_gv.setOnItemClickListener(gridItemClickListener);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onDestroy() {
        // Stops the orientation sensor updates started in initData.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        super.onDestroy();
    }

}
