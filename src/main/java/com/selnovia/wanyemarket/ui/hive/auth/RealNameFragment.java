/*
 * Drives a real-name verification form whose host activity must be both AuthInfoCenter and Base.
 * It asks the host to load the user's auth record, and the host hands every reply back through
 * handleResponse, which stores authInfo and redraws via showAuthInfo. That method locks the form
 * and then unlocks parts of it by status. Tapping an image opens a picker, handleActivityResult
 * compresses the chosen photo and uploads it, and the upload reply writes the URL into authInfo.
 * Submit validates name and ID number, then sends authInfo. clickedImageId and imagePath carry
 * state between these calls, and authInfo stays null until the first load reply arrives.
 */
package com.selnovia.wanyemarket.ui.hive.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.protocol.BaseResponse;
import com.selnovia.wanyemarket.protocol.request.auth.AuthInfoRequest;
import com.selnovia.wanyemarket.protocol.request.auth.SubmitAuthRequest;
import com.selnovia.wanyemarket.protocol.request.auth.UploadAuthImageRequest;
import com.selnovia.wanyemarket.protocol.response.auth.AuthInfoResponse;
import com.selnovia.wanyemarket.protocol.response.auth.UploadImageResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.hive.AuthInfoCenter;
import com.selnovia.wanyemarket.ui.hive.OpenHive;
import com.selnovia.wanyemarket.widget.PhotoPickDialog;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.BaseProtocol;
import org.cj.util.FileUtil;
import org.cj.util.PhotoUtil;
import org.cj.util.ValidateUtil;
import org.xml.sax.SAXException;

public class RealNameFragment extends Fragment implements View.OnClickListener {
    /**
     * Auth record returned by the server and edited in place by uploads and submit before being
     * sent back.
     */
    AuthInfo authInfo;
    TextView statusText, rejectReasonText;
    EditText nameEdit, idcardEdit;

    RelativeLayout frontLayout, backLayout, shareholderLayout, licenseLayout;
    ImageView frontImage, backImage, shareholderImage, licenseImage;
    /**
     * View id of the last tapped image. Both handleActivityResult and the upload reply read it, so
     * a new tap before an upload finishes redirects where the returned image is shown.
     */
    int clickedImageId;
    /**
     * Holds the camera file path set in the picker, then the compressed file path that gets
     * uploaded.
     */
    String imagePath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_real_name, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        statusText = (TextView) view.findViewById(R.id.textView1);
        rejectReasonText = (TextView) view.findViewById(R.id.textView2);

        nameEdit = (EditText) view.findViewById(R.id.editText1);
        idcardEdit = (EditText) view.findViewById(R.id.editText2);
        frontImage = (ImageView) view.findViewById(R.id.imageView1);
        backImage = (ImageView) view.findViewById(R.id.imageView2);
        shareholderImage = (ImageView) view.findViewById(R.id.imageView3);
        licenseImage = (ImageView) view.findViewById(R.id.imageView4);
        frontLayout = (RelativeLayout) view.findViewById(R.id.relativelayout1);
        backLayout = (RelativeLayout) view.findViewById(R.id.relativelayout2);
        shareholderLayout = (RelativeLayout) view.findViewById(R.id.relativelayout3);
        licenseLayout = (RelativeLayout) view.findViewById(R.id.relativelayout4);

        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        shareholderImage.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        view.findViewById(R.id.button3).setOnClickListener(this);
        // Loading starts as soon as the views are bound; the reply reaches this fragment through
        // handleResponse.
        requestAuthInfo();
    }


    /**
     * The user id comes from the host activity; the request is sent by the host, not here.
     */
    public void requestAuthInfo() {
        ((AuthInfoCenter) getActivity()).request(new AuthInfoRequest(((AuthInfoCenter) getActivity()).getUser().getId()));
    }

    void showAuthInfo() {
        // The numeric status indexes the real_name_auth_names array; for example, "3" selects the
        // fourth label.
        if (!TextUtils.isEmpty(authInfo.getStatus())) {
            statusText.setText(getResources().getStringArray(R.array.real_name_auth_names)[Integer.parseInt(authInfo.getStatus())]);
        }
        nameEdit.setText(authInfo.getName());
        idcardEdit.setText(authInfo.getIdcard());
        // This parse has no empty check, so an empty or non-numeric status throws
        // NumberFormatException.
        int status = Integer.parseInt(authInfo.getStatus());
        Glide.with(getActivity()).load(authInfo.getImg_z()).into(frontImage);
        Glide.with(getActivity()).load(authInfo.getImg_f()).into(backImage);
        if (!TextUtils.isEmpty(authInfo.getImg_sh()))
            Glide.with(getActivity()).load( authInfo.getImg_sh()).into(shareholderImage);
        if (!TextUtils.isEmpty(authInfo.getImg_yy()))
            Glide.with(getActivity()).load( authInfo.getImg_yy()).into(licenseImage);

        if (!TextUtils.isEmpty(authInfo.getType()))
            switch (Integer.parseInt(authInfo.getType())) {
                default:
                    break;
            }
        // Resets to a read-only baseline before the status switch unlocks anything. showAuthInfo
        // runs again after submit, so without this reset, controls unlocked by an earlier status
        // would stay enabled.
        getView().findViewById(R.id.button3).setVisibility(View.GONE);
        getView().findViewById(R.id.button2).setVisibility(View.GONE);
        getView().findViewById(R.id.layout3).setVisibility(View.GONE);
        nameEdit.setEnabled(false);
        idcardEdit.setEnabled(false);
        frontImage.setEnabled(false);
        backImage.setEnabled(false);
        shareholderImage.setEnabled(false);
        licenseImage.setEnabled(false);
        // A status outside 1 to 4 keeps the baseline: every input disabled and both action buttons
        // hidden.
        switch (status) {
            // Read-only view; the optional shareholder and licence rows are hidden when no image
            // URL exists.
            case 1:
                if (TextUtils.isEmpty(authInfo.getImg_sh()))
                    shareholderLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(authInfo.getImg_yy()))
                    licenseLayout.setVisibility(View.GONE);

                break;
            // Editable state with button2 shown as the submit action.
            case 2:
                getView().findViewById(R.id.button2).setVisibility(View.VISIBLE);
                nameEdit.setEnabled(true);
                idcardEdit.setEnabled(true);
                shareholderImage.setVisibility(View.VISIBLE);
                frontImage.setEnabled(true);
                backImage.setEnabled(true);
                shareholderImage.setEnabled(true);
                licenseImage.setEnabled(true);
                break;
            // Same display as status 1: read-only, with empty optional rows hidden.
            case 3://审核中
                if (TextUtils.isEmpty(authInfo.getImg_sh()))
                    shareholderLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(authInfo.getImg_yy()))
                    licenseLayout.setVisibility(View.GONE);
                break;
            // Reopens every field, shows button3 and the reject reason (label text plus the bk
            // field), and forces both optional rows visible so missing images can be added.
            case 4://返回修改
                frontImage.setEnabled(true);
                backImage.setEnabled(true);
                shareholderImage.setEnabled(true);
                licenseImage.setEnabled(true);
                nameEdit.setEnabled(true);
                idcardEdit.setEnabled(true);
                // Places the cursor at the end of the prefilled name.
                nameEdit.setSelection(nameEdit.getText().toString().length());
                getView().findViewById(R.id.button3).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.layout3).setVisibility(View.VISIBLE);
                rejectReasonText.setText(getString(R.string.reject_reason) + authInfo.getBk());
                shareholderLayout.setVisibility(View.VISIBLE);
                licenseLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons use one submit path. The name must be non-empty and ValidateUtil must
            // accept the ID number; the first failing check shows a toast and nothing is sent.
            case R.id.button2:
            case R.id.button3:
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ((Base) getActivity()).showToast(R.string.NAME);
                } else if (!ValidateUtil.isIdCard(idcardEdit.getText().toString())) {
                    ((Base) getActivity()).showToast(R.string.INPUT_CORRECT_IDCARD);
                } else {
                    // Text is copied into authInfo only after validation passes; the image URLs
                    // are already there from earlier uploads.
                    authInfo.setName(nameEdit.getText().toString());
                    authInfo.setIdcard(idcardEdit.getText().toString());
                    ((AuthInfoCenter) getActivity()).request(new SubmitAuthRequest(authInfo));
                }
                break;
            case R.id.imageView1:
            case R.id.imageView2:
            case R.id.imageView3:
            case R.id.imageView4:
                clickedImageId = view.getId();
                new PhotoPickDialog(getActivity(), new PhotoPickDialog.OnPhotoPickListener() {
                    @Override
                    public void onPick(int type) {
                        switch (type) {
                            case 1:
                                // Request code 4 matches the gallery branch of
                                // handleActivityResult.
                                PhotoUtil.openGallery(getActivity(), 4);
                                break;
                            case 2:
                                // The camera path is kept now because the camera branch (code 2)
                                // of handleActivityResult compresses this stored path and does not
                                // read the Intent.
                                imagePath = PhotoUtil.takePhoto(getActivity());
                                break;
                        }
                    }
                }).show();
                break;
        }
    }


    /**
     * Each instanceof check is tested on its own, and parse errors propagate through the declared
     * exceptions to the caller.
     */
    public void handleResponse(BaseProtocol request, String data)
            throws ServerErrorException, DecodeMessageException, SAXException, SessionTimeoutException,
            ParserConfigurationException, IOException {
        if (request instanceof AuthInfoRequest) {
            AuthInfoResponse response = new AuthInfoResponse();
            response.parse(data);
            authInfo = response.getAuthInfo();
            ((AuthInfoCenter) getActivity()).getUser().setAuth_sm(Integer.parseInt(authInfo.getStatus()));
            showAuthInfo();
        }
        if (request instanceof SubmitAuthRequest) {
            BaseResponse response = new BaseResponse();
            response.parse(data);
            // After a successful submit the status is set locally to 3 (under review) and redrawn
            // without reloading from the server.
            authInfo.setStatus(String.valueOf(3));
            showAuthInfo();
            ((Base) getActivity()).showToast("申请已提交");

            // Closes OpenHive if the application still lists it, then closes this fragment's own
            // activity.
            OpenHive openHive = (OpenHive) MyApplication.getInstance().findActivity(OpenHive.class.getName());
            if (openHive != null)
                openHive.finish();
            getActivity().finish();
        }
        if (request instanceof UploadAuthImageRequest) {
            UploadImageResponse response = new UploadImageResponse();
            response.parse(data);
            // The compressed local file is deleted once its upload reply has been parsed.
            FileUtil.deleteFile(((UploadAuthImageRequest) request).getPath());
            String url = response.getUrl();
            // The request's type picks the field: 1 front (img_z), 2 back (img_f), 3 img_sh, 4
            // img_yy. The image lands in whichever view clickedImageId names when the reply
            // arrives.
            switch (((UploadAuthImageRequest) request).getType()) {
                case 1:
                    authInfo.setImg_z(url);
                    Glide.with(getActivity()).load(url).placeholder(R.mipmap.network).into(
                            (ImageView) getView().findViewById(clickedImageId));
                    break;
                case 2:
                    authInfo.setImg_f(url);
                    Glide.with(getActivity()).load(url).placeholder(R.mipmap.network).into(
                            (ImageView) getView().findViewById(clickedImageId));
                    break;
                case 3:
                    authInfo.setImg_sh(url);
                    Glide.with(getActivity()).load(url).placeholder(R.mipmap.network).into(
                            (ImageView) getView().findViewById(clickedImageId));
                    break;
                case 4:
                    authInfo.setImg_yy(url);
                    Glide.with(getActivity()).load(url).placeholder(R.mipmap.network).into(
                            (ImageView) getView().findViewById(clickedImageId));
                    break;
            }
        }
    }

    /**
     * Handles only request codes 2 (camera) and 4 (gallery); any other code, or a gallery result
     * with null data, returns with no upload.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 2:
                // Compresses within 1200 by 1200, and the new path replaces the original.
                imagePath = PhotoUtil.compressImage(imagePath, 1200, 1200);
                break;
            case 4:
                if (data != null) {
                    imagePath = PhotoUtil.compressImage(getActivity(), data.getData(), 1200,
                            1200);
                } else
                    return;

                break;
            default:
                return;
        }
        // An empty path, for example after compression fails, skips the upload.
        if (!TextUtils.isEmpty(imagePath)) {
            int type;
            // Maps the tapped view to upload types 1 to 4, the same numbering the upload reply
            // uses to pick the authInfo field; an unknown id returns without uploading.
            switch (clickedImageId) {
                case R.id.imageView1:
                    type = 1;
                    break;
                case R.id.imageView2:
                    type = 2;
                    break;
                case R.id.imageView3:
                    type = 3;
                    break;
                case R.id.imageView4:
                    type = 4;
                    break;
                default:
                    return;
            }
            ((AuthInfoCenter) getActivity()).request(new UploadAuthImageRequest(type, imagePath));
        }
    }

}
