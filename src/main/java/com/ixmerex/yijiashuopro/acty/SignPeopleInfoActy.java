/*
 * Shows one contract signer, received as a SignPeopleModel extra, in fields that start read-only.
 * The edit icon unlocks the fields only when the "extra_people_model_edit" flag is true. Save
 * checks the input, then broadcasts "extra_people_model_modify" with a model rebuilt from the
 * fields and closes. Delete broadcasts "extra_people_model_delete" the same way. Tapping the ID
 * card front or back opens ClippedImagePicker. MyImageClipe sends the cropped bitmap to
 * UserInfoPrensenter, and returnUploadIcon or returnUploadIconFan then store the new image
 * strings. Those four strings are the state that save and delete send.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.cache.ImageCache;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.ClippedImagePicker;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.model.SignPeopleModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class-level onImageCliped is empty. Crops are handled by a MyImageClipe instance bound to
 * the tapped view.
 */
public class SignPeopleInfoActy extends BaseActivity implements ClippedImagePicker.OnImageObtainedListener {
    private EditText sign_name,sign_tel,sign_cardid;
    private TextView sign_cardid_zheng,sign_cardid_fan;
    private ImageView upload_icon_zheng,upload_icon_fan;
    /**
     * The *Url fields hold the imageRoot value that goes into the saved model. The *Display fields
     * hold the address that ImageCache shows.
     */
    private String uploadIconzhengUrl;
    private String uploadIconfanUrl;
    private String uploadIconfanDisplay;
    private String uploadIconzhengDisplay;
    private UserInfoPrensenter userInfoPrensenter;
    private SignPeopleModel model;
    /**
     * A missing boolean extra reads as false, which blocks both editing and deleting.
     */
    private boolean ifEdit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model extra must be present, since its getters are called below without a null
        // check.
        model = (SignPeopleModel)getIntent().getSerializableExtra("extra_people_model");
        ifEdit = getIntent().getExtras().getBoolean("extra_people_model_edit");
        setContentView(R.layout.activity_sign_people_acty);
        setPageTitle("签约人详情");
        setPageImageRight(R.mipmap.yjs_icon_delete);
        setPageImageRightLeft(R.mipmap.yjs_icon_edit_customer);
        setPageTitleReturnListener(null);
        sign_name = (EditText)findViewById(R.id.sign_name);
        sign_tel = (EditText)findViewById(R.id.sign_tel);
        sign_cardid = (EditText)findViewById(R.id.sign_cardid);
        sign_cardid_zheng = (TextView)findViewById(R.id.sign_cardid_zheng);
        sign_cardid_zheng.setOnClickListener(this);
        sign_cardid_fan = (TextView)findViewById(R.id.sign_cardid_fan);
        sign_cardid_fan.setOnClickListener(this);
        sign_name.setText(model.getName());
        sign_tel.setText(model.getTel());
        sign_cardid.setText(model.getCardId());
        upload_icon_zheng = (ImageView)findViewById(R.id.upload_icon_zheng);
        upload_icon_fan = (ImageView)findViewById(R.id.upload_icon_fan);
        ImageCache.displayImage(model.getCardIdZhengImageDisplay(), upload_icon_zheng, R.mipmap.yjs_attention_build_cover);
        ImageCache.displayImage(model.getCardIdFanImageDisplay(), upload_icon_fan, R.mipmap.yjs_attention_build_cover);
        uploadIconzhengUrl = model.getCardIdZhengImage();
        uploadIconfanUrl = model.getCardIdFanImage();
        uploadIconzhengDisplay = model.getCardIdZhengImageDisplay();
        uploadIconfanDisplay = model.getCardIdFanImageDisplay();
        // lock() has to run after the setOnClickListener calls above, because setting a click
        // listener makes a view clickable again.
        lock();
        userInfoPrensenter = new UserInfoPrensenter(context,this);
    }

    /**
     * Must switch the same five views as lock(), so the edit and save states stay mirror images.
     */
    private void unLock(){
        sign_name.setEnabled(true);
        sign_tel.setEnabled(true);
        sign_cardid.setEnabled(true);
        sign_cardid_zheng.setClickable(true);
        sign_cardid_fan.setClickable(true);
    }

    private void lock(){
        sign_name.setEnabled(false);
        sign_tel.setEnabled(false);
        sign_cardid.setEnabled(false);
        sign_cardid_zheng.setClickable(false);
        sign_cardid_fan.setClickable(false);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A new picker is created on every click, but only the two ID-card cases use it.
        ClippedImagePicker listener = new ClippedImagePicker();
        ImageView pagehead_btn_right_left = (ImageView)findViewById(R.id.pagehead_btn_right_left);
        TextView pagehead_tv_right = (TextView)findViewById(R.id.pagehead_tv_right_left);
        // The save text view gets its listener and label on each click. It becomes visible only
        // after the edit icon unlocks the form.
        pagehead_tv_right.setOnClickListener(this);
        pagehead_tv_right.setText("保存");
        // The field values are read before the switch because both delete and save build a model
        // from them.
        String mSign_name = sign_name.getText().toString().trim();
        String mSign_tel = sign_tel.getText().toString().trim();
        String mSign_cardid = sign_cardid.getText().toString().trim();
        switch (v.getId()){
            case R.id.sign_cardid_zheng:
                listener.setListener(new MyImageClipe(v));
                listener.startAttach(getSupportFragmentManager());
                break;
            case R.id.sign_cardid_fan:
                listener.setListener(new MyImageClipe(v));
                listener.startAttach(getSupportFragmentManager());
                break;
            case R.id.pagehead_btn_right:
                if(!ifEdit){
                    toastMessage("签约信息已经生效，不能删除签约人信息！");
                }else{
                    /**发送删除广播*/
                    SignPeopleModel modelDelete = new SignPeopleModel(mSign_name, mSign_tel, mSign_cardid, uploadIconzhengUrl, uploadIconfanUrl, uploadIconzhengDisplay, uploadIconfanDisplay);
                    Intent intentDelete = new Intent("extra_people_model_delete");
                    // setPackage limits delivery to receivers inside this app.
                    intentDelete.setPackage(getPackageName());
                    Bundle bundleDelete = new Bundle();
                    bundleDelete.putSerializable("EXTRASIGNPEOPLE", modelDelete);
                    intentDelete.putExtras(bundleDelete);
                    sendBroadcast(intentDelete);
                    finish();
                }
                break;
            case R.id.pagehead_btn_right_left:
                if(!ifEdit){
                    toastMessage("签约信息已经生效，不能编辑签约人信息！");
                }else{
                    unLock();
                    // Swaps the edit icon for the save text. Saving swaps them back.
                    pagehead_btn_right_left.setVisibility(View.GONE);
                    pagehead_tv_right.setVisibility(View.VISIBLE) ;
                }
                break;
            case R.id.pagehead_tv_right_left:
                if(Utils.isEmpty(mSign_name)){
                    toastMessage("姓名不能为空！");
                    return;
                }
                if(Utils.isEmpty(mSign_tel)){
                    toastMessage("联系方式不能为空！");
                    return;
                }else{
                    // A number containing "-" must be a full landline match: 0, then 2–3 digits, a
                    // dash, then 5–9 digits (e.g. "010-12345678" passes). Any other number must be
                    // 1 followed by exactly 10 digits, so 11 digits in all.
                    if (mSign_tel.contains("-")) {
                        String mContent = "0\\d{2,3}-\\d{5,9}|0\\d{2,3}-\\d{5,9}";
                        Pattern p = Pattern.compile(mContent, Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(mSign_tel);
                        if (!m.matches()) {
                            ToastUitls.toastMessage("座机号码不正确", context);
                            return;
                        }
                    } else {
                        String mContent = "1[0-9]{10}";
                        Pattern p = Pattern.compile(mContent, Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(mSign_tel);
                        if (!m.matches()) {
                            ToastUitls.toastMessage(R.string.account_format_illegal, context);
                            return;
                        }
                    }
                }
                // The ID number is only checked for being non-empty; its format is not checked.
                if(Utils.isEmpty(mSign_cardid)){
                    toastMessage("身份证号码不能为空！");
                    return;
                }
                // Both image roots must be set, either from the received model or from an upload
                // made on this screen.
                if(Utils.isEmpty(uploadIconzhengUrl)){
                    toastMessage("请上传身份证正面！");
                    return;
                }
                if(Utils.isEmpty(uploadIconfanUrl)){
                    toastMessage("请选择身份证反面");
                    return;
                }
                // The form is locked again and the header restored before the broadcast and
                // finish.
                lock();
                pagehead_tv_right.setVisibility(View.GONE);
                pagehead_btn_right_left.setVisibility(View.VISIBLE);
                // This local model hides the field of the same name. The received model is left
                // unchanged.
                SignPeopleModel model = new SignPeopleModel(mSign_name, mSign_tel, mSign_cardid,uploadIconzhengUrl,uploadIconfanUrl,uploadIconzhengDisplay,uploadIconfanDisplay);
                Intent intent = new Intent("extra_people_model_modify");
                intent.setPackage(getPackageName());
                Bundle bundle =new Bundle();
                bundle.putSerializable("EXTRASIGNPEOPLE",model);
                intent.putExtras(bundle);
                sendBroadcast(intent);
                finish();
                break;
        }
    }

    @Override
    public void onImageCliped(Bitmap bitmap) {

    }

    @Override
    public void returnUploadIcon(String imageRoot, String imageUrl) {
        super.returnUploadIcon(imageRoot, imageUrl);
        uploadIconzhengUrl = imageRoot;
        uploadIconzhengDisplay = imageUrl;
        ImageCache.displayImage(uploadIconzhengDisplay, upload_icon_zheng, R.mipmap.yjs_attention_build_cover);
    }

    @Override
    public void returnUploadIconFan(String imageRoot, String imageUrl) {
        super.returnUploadIconFan(imageRoot, imageUrl);
        uploadIconfanUrl = imageRoot;
        uploadIconfanDisplay = imageUrl;
        ImageCache.displayImage(uploadIconfanDisplay, upload_icon_fan, R.mipmap.yjs_attention_build_cover);
    }

    /**
     * Keeps the tapped view so the cropped bitmap goes to the front or back upload according to
     * that view's id.
     */
    private class MyImageClipe implements ClippedImagePicker.OnImageObtainedListener {
        private View v;
        public MyImageClipe(View v){
            this.v = v;
        }
        @Override
        public void onImageCliped(Bitmap clipedBitmap) {
            switch (v.getId()){
                case R.id.sign_cardid_zheng:
                    userInfoPrensenter.getUploadIconUrl(clipedBitmap);
                    break;
                case R.id.sign_cardid_fan:
                    userInfoPrensenter.getUploadIconUrlFan(clipedBitmap);
                    break;
            }
        }
    }
}
