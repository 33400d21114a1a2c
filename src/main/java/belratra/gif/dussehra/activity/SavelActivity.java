/*
 * Shows one GIF, chosen from GifRepository's list by the "position" extra, and lets the user save
 * or share it. Saving asks for confirmation in a custom AlertDialog, then copies the raw resource
 * into a folder on external storage and registers it with MediaStore. Sharing copies the resource
 * to a fixed file and sends it through a chooser. onCreate also attaches a StartApp banner to the
 * bottom of the root layout. gifResId, set in onCreate, is the resource both copy methods read.
 */
package belratra.gif.dussehra.activity;

import android.app.Activity;
import android.content.ContentResolver;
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

import belratra.gif.dussehra.utils.AppConstants;
import belratra.gif.dussehra.utils.GifRepository;
import belratra.gif.veteransday.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import pl.droidsonroids.gif.GifImageView;

public class SavelActivity extends AppCompatActivity implements View.OnClickListener {


    AdView adView;

    GifImageView gifView;
    ImageView saveButton, shareButton;
    Activity activity;
    /**
     * Index into GifRepository's list, taken from the intent. It is 0 when the extra is absent, so
     * the first GIF is shown.
     */
    int position = 0;
    /**
     * Raw resource id of the shown GIF, read by saveGif and shareGif. It stays 0 when the
     * repository list is empty.
     */
    int gifResId;
    ImageView backButton;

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
            position = intent.getIntExtra("position", 0);
        }
        // The empty-list check skips the lookup, but any other position must still be a valid
        // index into the list.
        if (GifRepository.getGifList().size() != 0) {
            gifResId = GifRepository.getGifList().get(position);
            gifView.setImageResource(gifResId);
        }
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupBanner() {
        // The SDK is initialised and its splash ad disabled before the banner is created.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

        //Setup Banner Layout Parameters
        RelativeLayout bannerRL = (RelativeLayout) findViewById(R.id.mainLayout);
        Banner startAppBanner = new Banner(this);
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerRL.addView(startAppBanner, bannerParameters);


    }

    /**
     * Returns false when there is no active network, and true when one is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.btnBack);
        gifView = (GifImageView) findViewById(R.id.gif_final);
        saveButton = (ImageView) findViewById(R.id.btn_save);
        shareButton = (ImageView) findViewById(R.id.btn_share);

        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);


    }

    private void saveGif() {

        try {
            File dirPath;
            if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {
                dirPath = new File(Environment.getExternalStorageDirectory() + "/Dussehra Gif");

            } else {
                dirPath = new File(Environment.getExternalStorageDirectory() + "/Dussehra Gif");
            }
            // Nothing is written and the failure message is shown if the folder can neither be
            // found nor created.
            if (dirPath.exists() || dirPath.mkdirs()) {
                Calendar calendar = Calendar.getInstance();
                // The name is "Image_" plus the current time in milliseconds, so saving the same
                // GIF again creates a separate file.
                File file = new File(dirPath.getAbsolutePath() + File.separator + "Image_" + calendar.getTimeInMillis() + ".gif");
                file.createNewFile();
                try (InputStream inputStream = getResources().openRawResource(gifResId);
                     FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // Copies byte by byte into memory before writing, so the whole GIF is held in
                    // memory at once. An OutOfMemoryError is caught below and reported as a failed
                    // save.
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                    int current;
                    while ((current = bufferedInputStream.read()) != -1) {
                        byteArrayOutputStream.write(current);
                    }

                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.flush();
                }

                //Add Entry
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                ContentResolver cr = getContentResolver();
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Toast.makeText(this, "GIF Save Successfully", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Writes to Dussehra.gif in the external storage root, overwriting it on each share. The
     * buffer holds 500 * 1024 = 512000 bytes and read may return fewer, so for example a
     * 1,100,000-byte GIF needs at least three reads before -1 ends the loop. On an IOException a
     * toast is shown and no intent is sent.
     */
    private void shareGif() {
        String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(SD_CARD_PATH, "Dussehra.gif");
        try (InputStream in = getResources().openRawResource(gifResId);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[500 * 1024];
            int length = in.read(buffer);
            while (length != -1) {
                out.write(buffer, 0, length);
                length = in.read(buffer);
            }
        } catch (IOException e) {
            Toast.makeText(this, "GIF Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText);
        // The written file is attached as a file URI, with AppConstants.shareText as the
        // accompanying text.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, "Share GIF"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Confirmation uses native_dialoglayout with its checkbox hidden. It cannot be
                // cancelled by the back key, and only SAVE calls saveGif, which runs on the UI
                // thread.
                AlertDialog.Builder builder = new AlertDialog.Builder(SavelActivity.this, R.style.AlertStyle);
                LayoutInflater inflater = LayoutInflater.from(SavelActivity.this);
                View customView = inflater.inflate(R.layout.native_dialoglayout, null);
                final CheckBox checkBox = (CheckBox) customView.findViewById(R.id.chk_deletecreation);
                TextView title = (TextView) customView.findViewById(R.id.txt_titleAlert);
                TextView message = (TextView) customView.findViewById(R.id.txt_titleMessage);
                title.setText(R.string.native_confirmationtitle);
                message.setText(R.string.native_savemessage);
                checkBox.setVisibility(View.GONE);

                builder.setView(customView);
                builder.setCancelable(false);
                builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveGif();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();


                break;
            case R.id.btn_share:
                // Sharing starts immediately, with no confirmation.
                shareGif();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Closes only this screen and returns to the grid that launched it.
        finish();
    }


}
