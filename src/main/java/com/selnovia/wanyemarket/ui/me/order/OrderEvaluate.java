/*
 * Review form for one good of an order. A Good.Comment collects the score from the radio group,
 * three star ratings and the text. Each chosen picture is uploaded at once via PicUploadRequest,
 * and the upload reply stores its url and path. The right button sends CommentSubmitRequest with
 * the comment and the uploaded urls; success returns result code 5 and closes the screen. A
 * Handler shared with the picture grid adapter reopens the picker or removes a picture.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.order.CommentSubmitRequest;
import com.selnovia.wanyemarket.request.order.PicUploadRequest;
import com.selnovia.wanyemarket.net.protocol.order.PicUploadResponse;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.PicGridAdapter;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.selnovia.wanyemarket.widget.PhotoPickDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.PhotoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 订单评论，对商品、物流的评论 */
public class OrderEvaluate extends Base implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_evaluate;
    }

    public Uri imageUri;
    public String imagePath = "";
    /**
     * Parallel lists: uploadedUrls holds each picture's url for submission and uploadedPaths its
     * path for the grid; the shown code adds and removes both at the same index.
     */
    List<String> uploadedUrls = new ArrayList<String>();
    List<String> uploadedPaths = new ArrayList<String>();

    Good good = new Good();
    Good.Comment comment = new Good.Comment();
    MyGridView picGrid;
    PicGridAdapter imageAdapter;
    EditText contentEdit;
    RadioGroup scoreGroup;

    RatingBar serviceRating;
    RatingBar productRating;
    RatingBar valueRating;

    @SuppressLint("ResourceAsColor")
    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.order_evalute);
        setRightButton(R.string.bt_submit);

        good = (Good) getIntent().getExtras().get(
                Good.class.getSimpleName());
        // Default values sent when the user changes nothing: score "1" and "5" for each of shsd,
        // spzl and zjb.
        comment.setScore("1");
        comment.setShsd("5");
        comment.setSpzl("5");
        comment.setZjb("5");
        comment.setGood_id(good.getId());

        scoreGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        scoreGroup.setOnCheckedChangeListener(this);
        // Checking radio0 after the listener is attached runs onCheckedChanged, which writes score
        // "1" again.
        scoreGroup.check(R.id.radio0);

        picGrid = (MyGridView) findViewById(R.id.gridView);
        // The grid adapter receives handler, whose messages are handled below.
        imageAdapter = new PicGridAdapter(uploadedPaths, this, handler);
        picGrid.setAdapter(imageAdapter);

        contentEdit = (EditText) findViewById(R.id.editText1);

        serviceRating = (RatingBar) findViewById(R.id.ratingBar1);
        productRating = (RatingBar) findViewById(R.id.ratingBar2);
        valueRating = (RatingBar) findViewById(R.id.ratingBar3);

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text is copied into the comment after every edit, so submission needs
                // no extra read of the field.
                comment.setNcontent(contentEdit.getText().toString());
            }
        });

        serviceRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The (int) cast truncates the rating, so 3.5 stars is stored as "3"; the other
                // two bars do the same.
                comment.setShsd(String.valueOf((int) rating));
            }
        });

        productRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                comment.setSpzl(String.valueOf((int) rating));
            }
        });

        valueRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                comment.setZjb(String.valueOf((int) rating));
            }
        });

        showGoodInfo();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();

        // Submits the comment with the urls uploaded so far; pictures still uploading are not
        // included.
        sendRequest(new CommentSubmitRequest(good.getOrder_id(),
                good.getId(), comment, uploadedUrls));
    }

    @Override
    public void onResponse(HttpRequest request, String json) throws Exception {
        super.onResponse(request, json);

        if (request instanceof CommentSubmitRequest) {
            // After parsing, thanks are shown, result code 5 is returned to the caller and the
            // screen closes.
            ResultParser resp = new ResultParser();
            resp.parse(json);
            showMessage(true, "感谢您的评论");
            setResult(5);
            finish();
        } else if (request instanceof PicUploadRequest) {
            PicUploadResponse resp = new PicUploadResponse();
            resp.parse(json);
            // Each upload reply appends its url and path together, keeping the two lists aligned,
            // and refreshes the grid.
            uploadedUrls.add(resp.getUrl());
            uploadedPaths.add(resp.getPath());
            imageAdapter.setData(uploadedPaths);
        }
    }

    public void showGoodInfo() {
        ImageLoader.getInstance().displayImage(good.getImg(), (ImageView) findViewById(R.id.imageView1));
        ((TextView) findViewById(R.id.textView3)).setText(good.getName());
        ((TextView) findViewById(R.id.textView4)).setText(good.getBrand());

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radio0 maps to "1", radio1 to "0" and radio2 to "-1"; any other id leaves the score
        // unchanged.
        switch (checkedId) {
            case R.id.radio0:
                comment.setScore("1");
                break;

            case R.id.radio1:
                comment.setScore("0");
                break;

            case R.id.radio2:
                comment.setScore("-1");
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button1:
                showPicDialog();
                break;

            case R.id.imageView2:
                showPicDialog();
                break;

        }
    }

    public void showPicDialog() {
        new PhotoPickDialog(this, new PhotoPickDialog.OnPhotoPickListener() {

            @Override
            public void onPick(int index) {
                // Option 1 opens the album with request code 1; option 2 opens the camera and
                // keeps the returned file path in imagePath for onActivityResult.
                switch (index) {
                    case 1:
                        PhotoUtil.openAlbum(OrderEvaluate.this, 1);
                        break;


                    case 2:
                        imagePath = PhotoUtil.openCamera(OrderEvaluate.this);
                        break;

                }
            }
        }).show();
    }

    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showPicDialog();
                    break;

                case 2:
                    // index is unboxed to int, so remove(int) drops the entry at that position
                    // from both lists instead of matching an object.
                    int index = (Integer) msg.obj;
                    uploadedPaths.remove(index);
                    uploadedUrls.remove(index);
                    imageAdapter.setData(uploadedPaths);
                    break;
            }
            return true;
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                // The previous imagePath is removed from the photo cache before it is replaced by
                // the album pick, which is loaded with a 1200 by 1200 limit and uploaded when a
                // path comes back.
                MyApplication.getInstance().getPhotoCache().remove(imagePath);
                if (data != null) {
                    imagePath = PhotoUtil.photoFromAlbum(this, data.getData(), 1200,
                            1200);
                    if (imagePath != null) {
                        startRequest(new PicUploadRequest(imagePath, good
                                .getOrder_id(), good.getId()), -1);
                    }
                }
                break;
            case 2:
                // Uses the path stored by showPicDialog: if that file exists, it is reformatted
                // and saved with a 1200 limit, added to the photo cache and uploaded, and imageUri
                // is cleared.
                if (null != imagePath && new File(imagePath).exists()) {
                    imagePath = PhotoUtil.saveImage(PhotoUtil.photoFomatting(imagePath, 1200), false, imagePath, 1200, 1200);
                    MyApplication.getInstance().getPhotoCache().add(imagePath);
                    if (imagePath != null) {
                        imageUri = null;
                        startRequest(new PicUploadRequest(imagePath, good
                                .getOrder_id(), good.getId()), -1);
                    }
                }
                break;
        }
    }
}
