/*
 * Hosts a two-page profile editor in a custom view pager, with ProfileFragment on page 0 and
 * MapPickerProfile on page 1. Pressing Back on page 1 returns to page 0 and refreshes the profile
 * map. editProfile saves the edit: it shows a touch-blocking overlay and calls
 * ServiceHelper.editProfile, and on success stores the chosen ostan in the "Ostan" preferences
 * before closing. A new avatar arrives in onActivityResult from either the gallery picker or the
 * crop screen. The image is decoded and shown in ProfileFragment, kept in ServiceHelper.ImageFile,
 * and passed to uploadParentAvatar, whose result is stored in EditProfile.
 */
package com.talrafen.aghigh.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrafen.aghigh.Adapter.ViewPagerAdapter;
import com.talrafen.aghigh.CustomView.ViewpagerCustom;
import com.talrafen.aghigh.Fragment.MapPickerProfile;
import com.talrafen.aghigh.Fragment.ProfileFragment;
import com.talrafen.aghigh.Model.EditProfile;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.ShowDialog;
import com.talrafen.aghigh.Util.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;

public class Profile extends ParrentActivity {

    /**
     * Page 0 is profileFragment and page 1 is mapPickerProfile, in the order setupViewPager adds
     * them.
     */
    public ViewpagerCustom viewPager;
    public ProfileFragment profileFragment;
    public MapPickerProfile mapPickerProfile;
    LinearLayout progressOverlay;
    /**
     * Cleared on the success, error and no-network outcomes of editProfile; nothing in this class
     * sets it to true.
     */
    public boolean checkDoneEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        viewPager = findViewById(R.id.viewpager_profile);
        // Creates profileFragment and mapPickerProfile, so they are non-null only after this call;
        // showProfilePage and onBackPressed both dereference profileFragment.
        setupViewPager(viewPager);
        progressOverlay=findViewById(R.id.background_progressbar);
        // consumes touches while the progress overlay is shown
         progressOverlay.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

             }
         });
    }

    public void editProfile() {

        // Without a connection no request starts: the internet dialog is shown and checkDoneEdit
        // is cleared.
        if (Utils.checkInternet(this)) {
            progressOverlay.setVisibility(View.VISIBLE);
            ServiceHelper.editProfile(new Observer<ServiceHelper.StringResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ServiceHelper.StringResult value) {
                    progressOverlay.setVisibility(View.GONE);
                    // With an empty nameOstan the saved ostan preferences stay unchanged;
                    // otherwise idOstan is turned into a string, which setOstan parses back to an
                    // int.
                    if (!ProfileFragment.nameOstan.equals("")) {
                        setOstan("" + ProfileFragment.idOstan, ProfileFragment.nameOstan);
                    }
                    checkDoneEdit = false;
                    Toast.makeText(Profile.this, "با موفقیت ویرایش شد", Toast.LENGTH_SHORT).show();
                    // Closes only on success; on error the overlay is hidden and the user stays on
                    // the page to retry.
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    checkDoneEdit = false;
                    progressOverlay.setVisibility(View.GONE);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ShowDialog.ShowInternet(this);
            checkDoneEdit = false;
        }
    }

    /**
     * Writes the id as an int and the name as a string into the private "Ostan" preferences, and
     * apply saves them asynchronously. Integer.valueOf needs a decimal integer: "12" is stored as
     * 12, while a non-numeric id throws NumberFormatException.
     */
    private void setOstan(String id, String name) {
        SharedPreferences.Editor editor = getSharedPreferences("Ostan", MODE_PRIVATE).edit();
        editor.putInt("myostan", Integer.valueOf(id));
        editor.putString("myostanName", name);
        editor.apply();
    }

    public void showMapPicker() {
        // Index 1 is the map picker page added second in setupViewPager.
        viewPager.setCurrentItem(1);
    }

    /**
     * Returns to page 0 and then refreshes the profile map, the same pair of steps Back runs on
     * page 1.
     */
    public void showProfilePage() {
        hiddenMapPicker();
        profileFragment.refreshMap();
    }

    public void hiddenMapPicker() {
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both the gallery picker (request 12, the image in the intent's data) and
        // CropImage land here. Any other result makes CropImage.getActivityResult fail, and the
        // catch below shows the retry toast.
        if (resultCode == RESULT_OK) {
            try {
                // Request 12 is the ACTION_PICK intent from setImageProfileGallery. Every other OK
                // result is read as a CropImage result, whose getUri gives the cropped image.
                Uri imageUri = requestCode == 12 ? data.getData() : CropImage.getActivityResult(data).getUri();

                String path = Utils.getPath(this, imageUri);
                // When getPath yields null, ImageFile keeps its previous value, but the bitmap is
                // still decoded, shown and uploaded.
                if (path != null) {
                    ServiceHelper.ImageFile = new File(path);
                }
                if (imageUri != null) {
                    InputStream in = getContentResolver().openInputStream(imageUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    ProfileFragment.setImageProfile(bitmap);
                    ServiceHelper.uploadParentAvatar(new Observer<ServiceHelper.StringResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ServiceHelper.StringResult value) {
                            // The returned result string becomes the image field of the shared
                            // EditProfile instance; upload errors leave that field unchanged.
                            EditProfile.getInctance().image = value.result;
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            } catch (Exception e) {
                Toast.makeText(this, "خطا در عملکرد مجددا تلاش کنید", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back on the map page does not leave the activity; it only switches to page 0 and
        // refreshes the profile map.
        if (viewPager.getCurrentItem() == 1) {
            hiddenMapPicker();
            profileFragment.refreshMap();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Opens the system image picker with request code 12, which onActivityResult uses to tell it
     * apart from a crop result. Without write-storage permission it requests the permission
     * instead, and the pick must be started again after it is granted.
     */
    public void setImageProfileGallery() {
        if (checkPermission()) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 12);
        } else {
            requestPermission();
        }
    }

    public void setImageProfileCamera() {
        if (checkPermission()) {
            // Launches the crop screen with a 1:1 ratio, an oval shape and a 400x400 minimum
            // window. Its result reaches onActivityResult with a code other than 12.
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(100, 100)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setMinCropWindowSize(400, 400)
                    .start(this);
        } else {
            requestPermission();
        }
    }

    protected boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestPermission() {

        // On API 23 and up, both branches request the permission with code 105. Only when no
        // rationale applies and the device is below API 23 does it go straight to the crop screen.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 105);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 105);
            else {
                setImageProfileCamera();
            }
        }
    }

    /**
     * The order of addFragment calls fixes the page indices used elsewhere: 0 is the profile form
     * and 1 is the map picker.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        profileFragment = new ProfileFragment();
        mapPickerProfile = new MapPickerProfile();
        adapter.addFragment(profileFragment, "FilterFragment1");
        adapter.addFragment(mapPickerProfile, "DetailFragment");
        viewPager.setAdapter(adapter);
    }
}
