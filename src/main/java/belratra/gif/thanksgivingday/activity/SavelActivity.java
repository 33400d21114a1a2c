/*
 * Shows one GIF, picked by its index in the GifResourceStore list that arrives as the "position"
 * extra, and offers to save or share it. Save opens a confirmation dialog whose SAVE button calls
 * saveGif, which copies the raw resource into a folder on external storage under a time-based name
 * and registers it with MediaStore. Share copies the same resource to one fixed file at the
 * storage root and sends that file's URI through an ACTION_SEND chooser. Both read gifResId, which
 * onCreate sets only when the store list is not empty. A banner is also added at the bottom of
 * mainLayout.
 */
package belratra.gif.thanksgivingday.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import belratra.gif.thanksgivingday.utils.GifResourceStore;
import belratra.gif.thanksgivingday.utils.ShareConstants;
import belratra.gif.veteransday.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import pl.droidsonroids.gif.GifImageView;

public class SavelActivity extends AppCompatActivity implements View.OnClickListener{
    Activity activity;
    ImageView backButton;
    ImageView saveButton,shareButton;
    GifImageView gifView;
    /**
     * Raw resource id of the shown GIF; it stays 0 when the store list is empty.
     */
    int gifResId;
    /**
     * Index into GifResourceStore.getGifResIds(); 0, the first GIF, unless the intent supplies
     * another.
     */
    int position = 0;
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save);

        bindViews();


        setupBanner();
        isNetworkAvailable();
        activity = this;

        Intent intent = getIntent();
        if (intent != null) {

            // A missing extra also yields 0. The value must be a valid index into the store list,
            // or the get below throws.
            position = intent.getIntExtra("position", 0);

        }
        if (GifResourceStore.getGifResIds().size() != 0) {

            gifResId = GifResourceStore.getGifResIds().get(position);
            gifView.setImageResource(gifResId);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Starts the StartApp SDK, turns off its splash ad, and adds a banner to mainLayout, which
     * must be a RelativeLayout because the layout rules here centre it horizontally and pin it to
     * the parent's bottom edge.
     */
    @SuppressWarnings("ConstantConditions")
    private void setupBanner() {
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        final Banner bannerView = new Banner(this);



        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(bannerView, params);

    }
    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * The back button's listener is set in onCreate, not here; save and share both go to this
     * activity's onClick.
     */
    private void bindViews(){

        backButton = (ImageView) findViewById(R.id.btnBack);
        gifView = (GifImageView) findViewById(R.id.gif_final);
        saveButton=(ImageView)findViewById(R.id.btn_save);
        shareButton=(ImageView)findViewById(R.id.btn_share);

        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void saveGif() {

        try{
            File dirPath;

            // Both branches build the same folder under the external storage root, so the mounted
            // check does not change where the file goes.
            if(Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)){

                dirPath = new File(Environment.getExternalStorageDirectory()+"/Thanksgiving Day Gif");

            } else {

                dirPath = new File(Environment.getExternalStorageDirectory()+"/Thanksgiving Day Gif");
            }

            // Stays true when the folder already exists, so saving goes ahead without calling
            // mkdirs.
            boolean success = true;

            // The folder is created only when missing; if mkdirs fails nothing is written and the
            // failure toast appears.
            if (!dirPath.exists()) {

                success = dirPath.mkdirs();
            }
            if (success) {

                Calendar cal = Calendar.getInstance();
                // The name is "Image_" plus the current time in milliseconds and ".gif", so saves
                // made at different milliseconds get different files.
                File imageFile = new File(dirPath.getAbsolutePath() + File.separator+"Image_"+cal.getTimeInMillis()+".gif");
                imageFile.createNewFile();
                try (InputStream inputStream = getResources().openRawResource(gifResId);
                     FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                    // The resource is read one byte at a time into an in-memory buffer and written
                    // in one call, so the whole GIF is held in memory; the OutOfMemoryError catch
                    // below covers that case.
                    BufferedInputStream buf = new BufferedInputStream(inputStream);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    int byteValue = buf.read();
                    while (byteValue != -1) {

                        byteArrayOutputStream.write(byteValue);
                        byteValue = buf.read();
                    }

                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.flush();
                }

                // Register the saved file so it shows up in the gallery
                ContentValues values = new ContentValues();
                // DATE_TAKEN is the save time in milliseconds and DATA is the file's absolute
                // path.
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                values.put(MediaStore.MediaColumns.DATA, imageFile.getAbsolutePath());

                // The returned URI is not checked; the success toast appears whatever the insert
                // gives back.
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Toast.makeText(this, "GIF Save Successfully", Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
            }
        }catch (OutOfMemoryError e) {

            e.printStackTrace();
            Toast.makeText(this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each share writes to the same "Thanksgivingday.gif" at the storage root, overwriting the
     * file left by the last share.
     */
    private void shareGif(){

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(path, "Thanksgivingday.gif");



        // Copy the GIF resource to external storage so other apps can read it
        try (InputStream ip = getResources().openRawResource(gifResId);
             FileOutputStream op = new FileOutputStream(file)) {
            // Each read fills at most 512000 bytes and only bytesRead of them are written; a
            // 700000-byte GIF read in full chunks takes two passes, 512000 then 188000.
            byte[] data = new byte[512000];
            int bytesRead;
            while ((bytesRead = ip.read(data)) != -1)
                op.write(data, 0, bytesRead);
        } catch (IOException e) {
            // Returning here keeps the chooser from being offered a file that was only partly
            // written.
            Toast.makeText(this, "GIF Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The image type plus EXTRA_STREAM carries the GIF; EXTRA_TEXT adds the shared text for
        // apps that accept both.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, ShareConstants.SHARE_TEXT);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, "Share GIF"));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_share:

                shareGif();

                break;

            case R.id.btn_save:

                // A new dialog is built on every tap from a custom layout, styled with AlertStyle.
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertStyle);

                View convertView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout,null);

                final CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.chk_deletecreation);
                TextView savetext = (TextView)convertView.findViewById(R.id.txt_titleAlert);
                TextView savemessage=(TextView)convertView.findViewById(R.id.txt_titleMessage);

                savetext.setText(R.string.native_confirmationtitle);
                savemessage.setText(R.string.native_savemessage);
                // The layout's checkbox is hidden, so the dialog offers only the title, the
                // message and the two buttons.
                checkBox.setVisibility(View.GONE);

                builder.setView(convertView);

                // Tapping outside or pressing back does not close the dialog; only SAVE or CANCEL
                // does.
                builder.setCancelable(false);

                builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        saveGif();

                        dialog.dismiss();

                    }
                });

                builder.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
                builder.show();


                break;


        }
    }
    /**
     * Back closes this screen directly, the same as the on-screen back button.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
}
