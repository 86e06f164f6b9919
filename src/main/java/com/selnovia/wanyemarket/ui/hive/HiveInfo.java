/*
 * Shows a shop's logo, signature, shop type with real-name status, and bank status. It lets the
 * user change the logo, edit the signature or open one of the two verification tabs. onResume
 * redraws every view from shop, so edits made in child screens appear once onActivityResult has
 * replaced shop. A new logo comes from the gallery (request 4) or the camera (request 2). It is
 * compressed and sent as ImageUploadRequest, and the URL returned is stored on shop and displayed.
 * While the shop status is 5, every button only shows a shop_cancle dialog.
 */
package com.selnovia.wanyemarket.ui.hive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.request.stats.ImageUploadRequest;
import com.selnovia.wanyemarket.protocol.response.ImageProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.GlideUtil.CircleCropTransform;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;
import com.selnovia.wanyemarket.widget.ConfirmDialog2;
import com.selnovia.wanyemarket.widget.PhotoPickDialog;

import java.io.File;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.FileUtil;
import org.cj.util.PhotoUtil;

public class HiveInfo extends Base {
    ImageView ivLogo;
    TextView tvSign, tvShopType, tvBankAuth;
    Shop shop;
    /**
     * These codes are separate from the photo codes 1, 2 and 4 that onActivityResult also handles.
     */
    static final int REQUEST_AUTH = 100, REQUEST_SIGN = 101;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hive_info;
    }

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        showTitle(getString(R.string.fczl));
        ivLogo = (ImageView) findViewById(R.id.imageView);
        tvSign = (TextView) findViewById(R.id.textView1);
        tvShopType = (TextView) findViewById(R.id.textView2);
        tvBankAuth = (TextView) findViewById(R.id.textView3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume, so a shop returned by a child screen is
        // drawn here.
        refreshInfo();
    }

    void refreshInfo() {
        // The shop's logo (a fresh photo or upload once one is made) gets CircleCropTransform, while
        // onActivityResult and the upload reply first show it with RoundedCornersTransform 5.
        Glide.with(this).load(shop.getLogo()).transform(
                new CircleCropTransform(this))
                .placeholder(R.drawable.net_color)
                .into(ivLogo);
        tvSign.setText(shop.getSign());
        // shopType is 1-based against the shop_type array, while auth_sm and auth_bank index their
        // arrays from 0. For example, shop type 2 with auth_sm 1 shows shop_type[1], a dash, then
        // real_name_auth_names[1]. Values outside an array's range throw.
        tvShopType.setText(getResources().getStringArray(R.array.shop_type)[shop.getShopType() - 1] + "-" + getResources().getStringArray(R.array.real_name_auth_names)[shop.getAuth_sm()]);
        tvBankAuth.setText(getResources().getStringArray(R.array.bank_auth_names)[shop.getAuth_bank()]);
    }

    public void Click(View view) {
        switch (view.getId()) {
            case R.id.button1://change logo
                if(shop.getStatus()==5){
                    new ConfirmDialog2(this, getString(R.string.shop_cancle),null, R.string.bt_sure).show();
                }else{
                    new PhotoPickDialog(HiveInfo.this, new PhotoPickDialog.OnPhotoPickListener() {
                        @Override
                        public void onPick(int type) {
                            switch (type) {
                                case 1: {
                                    // The gallery result comes back under request code 4.
                                    PhotoUtil.openGallery(HiveInfo.this, 4);
                                    break;
                                }

                                case 2: {
                                    // Stores the Uri to read the photo from; onActivityResult case
                                    // 2 reads it and then clears it.
                                    imageUri = PhotoUtil.takePhoto(HiveInfo.this);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }).show();

                }
                break;
            case R.id.button2:
                if(shop.getStatus()==5){
                    new ConfirmDialog2(this, getString(R.string.shop_cancle),null, R.string.bt_sure).show();
                }else{
                    startActivityForResult(new Intent(this, ModifySign.class).putExtra(Shop.class.getName(), shop), REQUEST_SIGN);
                }
                break;
            case R.id.button3:
                if(shop.getStatus()==5){
                    new ConfirmDialog2(this, getString(R.string.shop_cancle),null, R.string.bt_sure).show();
                }else {
                    // Opens the real-name tab (index 0), while button4 opens the bank tab (index
                    // 1). Both use REQUEST_AUTH, and the shop returned replaces this one.
                    startActivityForResult(new Intent(this, AuthInfoCenter.class)
                            .putExtra(AuthInfoCenter.class.getName(), 0).putExtra(Shop.class.getName(), shop), REQUEST_AUTH);
                }
                break;
            case R.id.button4:
                if(shop.getStatus()==5){
                    new ConfirmDialog2(this, getString(R.string.shop_cancle),null, R.string.bt_sure).show();
                }else {
                    startActivityForResult(new Intent(this, AuthInfoCenter.class)
                            .putExtra(AuthInfoCenter.class.getName(), 1).putExtra(Shop.class.getName(), shop), REQUEST_AUTH);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(HttpRequest request, String result) throws Exception {
        super.onResponse(request, result);
        if (request instanceof ImageUploadRequest) {
            ImageProtocol protocol = new ImageProtocol();
            protocol.parse(result);
            String logoUrl=protocol.getImg();
            // The compressed local file is removed once the server has returned its URL.
            FileUtil.deleteFile(picturePath);//用完删除
            // Storing the URL on shop keeps it for the next refreshInfo in onResume.
            shop.setLogo(logoUrl);
            Glide.with(this).load(logoUrl).transform(
                    new RoundedCornersTransform(this, 5))
                    .into(ivLogo);
        }
    }

    /**
     * Set when the user chooses the camera, and cleared after a successful compress so a later
     * result cannot reuse it.
     */
    public Uri imageUri;
    /**
     * Path of the compressed image being uploaded. onResponse deletes that file, and case 1 sends
     * it again.
     */
    public String picturePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, is ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4://change shop logo
                    if (data != null) {
                        // The gallery Uri becomes a file path, the path is then replaced by the
                        // compressed copy, and that copy is uploaded.
                        picturePath = PhotoUtil.getPathFromUri(this, data.getData());
                        picturePath = PhotoUtil.compressImage(this, picturePath, 1000, 1000, 1);
                        sendRequest(new ImageUploadRequest(5, picturePath));
                    }
                    break;
                case 2: {
                    // If the field was lost, falls back to data.getData() and then to the "data"
                    // extra; with no data either, nothing is done.
                    if (imageUri == null && data != null) {
                        imageUri = data.getData();
                        if (imageUri == null)
                            imageUri = (Uri) data.getParcelableExtra("data");
                    }
                    // A file must exist at the Uri's path; otherwise nothing is shown or uploaded.
                    if (imageUri != null && new File(imageUri.getPath()).exists()) {
                        picturePath = PhotoUtil.compressImage(this, imageUri, 1000, 1000, 1);
                        // The local file is shown and set on shop right away, before the upload
                        // replies; onResponse then replaces it with the server URL.
                        Glide.with(this).load("file://" + picturePath).transform(new RoundedCornersTransform(this, 5)).into(ivLogo);
                        shop.setLogo("file://" + picturePath);
                        imageUri = null;
                        sendRequest(new ImageUploadRequest(5, picturePath));
                    }
                    break;
                }
                case 1: {
                    // Code 1 uploads the last picturePath again, and needs non-null result data.
                    if (data != null && picturePath != null) {
                        sendRequest(new ImageUploadRequest(5, picturePath));
                    }
                    break;
                }
                case REQUEST_AUTH:
                    // Without result data the existing shop is kept.
                    if (data != null) shop = (Shop) data.getSerializableExtra(Shop.class.getName());
                    break;
                case REQUEST_SIGN:
                    shop = (Shop) data.getSerializableExtra(Shop.class.getName());
                    break;
            }


        }
    }
}
