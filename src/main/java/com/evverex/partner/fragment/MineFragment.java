/*
 * Shows the signed-in partner's name and phone on a "mine" page and sends taps on its rows to
 * other screens. onCreateView inflates the layout, and initView wires every clickable view to this
 * fragment. onViewCreated then fills the text from the partner info held by MyRequestMannager and
 * shows the business-department and drivers rows only for a primary office. Signing out posts the
 * device details with quiet mode on; when that request succeeds, the callback clears the stored
 * access token and opens the login screen. A result from the settings screen also leads to login,
 * and image results are cropped and written to a temporary JPEG.
 */
package com.evverex.partner.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverex.partner.R;
import com.evverex.partner.activity.CustomerServiceActivity;
import com.evverex.partner.activity.LoginActivity;
import com.evverex.partner.activity.MyBusinessDepartmentActivity;
import com.evverex.partner.activity.MyDriversActivity;
import com.evverex.partner.activity.MySettingActivity;
import com.evverex.partner.activity.MyVipsActivity;
import com.evverex.partner.activity.PartnerInfoActivity;
import com.evverex.partner.activity.PurseActivity;
import com.evverex.partner.bean.PartnerInfo;
import com.evverex.partner.bean.UpdateDeviceRequest;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.util.SPUtils;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MineFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The "what" tag sent with the sign-out device request; responseCallBack switches on it to
     * recognise that reply.
     */
    private final int REQUEST_WHAT_UPDATE_DEVICE = 11;
    /**
     * The request codes are distinct so onActivityResult can tell which started activity a result
     * belongs to.
     */
    private final int REQUEST_CODE_MEDIASTORE = 102;//打开相机相册
    private final int REQUEST_CODE_CROP = 103;//裁剪图片
    private final int REQUEST_CODE_MY_SETTING = 104;//我的设置

    /**
     * These views are kept as fields because onViewCreated writes to them after initView has
     * looked them up.
     */
    private TextView tv_login_name;
    private TextView tv_partner_phone;
    private RelativeLayout rl_business_department;
    private RelativeLayout rl_my_drivers;
    private RelativeLayout rl_setting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // initView has to run here, before onViewCreated reads the fields it assigns.
        initView(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When no partner info is available, the text views and both office-only rows keep their
        // layout defaults.
        PartnerInfo partnerInfo = MyRequestMannager.getPartnerInfo();
        if (partnerInfo != null) {
            tv_login_name.setText(partnerInfo.getFullname());
            tv_partner_phone.setText(partnerInfo.getPhone());

            // Only a primary office sees the business-department and drivers rows; GONE also
            // removes the space they would take.
            if (partnerInfo.getOffice().is_primary()) {
                rl_business_department.setVisibility(View.VISIBLE);
                rl_my_drivers.setVisibility(View.VISIBLE);
            } else {
                rl_business_department.setVisibility(View.GONE);
                rl_my_drivers.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_out://退出登录
                // Sign-out builds the device record from the OS release, model, device id and the
                // saved push token (empty when none is stored). It sets quiet mode to true,
                // serialises the record to JSON and sends it. Leaving the screen waits for the
                // callback.
                UpdateDeviceRequest updateDeviceRequest = new UpdateDeviceRequest();
                updateDeviceRequest.setOs_version(Build.VERSION.RELEASE);
                updateDeviceRequest.setModel(Build.MODEL);
                updateDeviceRequest.setDevice_id(GeneralUtils.getDeviceId(getContext()));
                updateDeviceRequest.setPush_token(SPUtils.getString("push_token", ""));
                updateDeviceRequest.setQuiet_mode(true);
                Log.i("ADH", new Gson().toJson(updateDeviceRequest));
                // The what value REQUEST_WHAT_UPDATE_DEVICE brings the reply into the matching
                // case of responseCallBack.
                MyRequestMannager.requestPartnerUpdateDevice(REQUEST_WHAT_UPDATE_DEVICE,
                        new Gson().toJson(updateDeviceRequest), responseCallBack);
                break;
            case R.id.iv_head_portrait://头像
                Intent intent_partner_info = new Intent(getContext(), PartnerInfoActivity.class);
                startActivity(intent_partner_info);
                break;
            case R.id.ll_purse://钱包
                Intent intent_purse = new Intent(getContext(), PurseActivity.class);
                startActivity(intent_purse);
                break;
            case R.id.rl_business_department://我的营业部
                Intent intent_department = new Intent(getContext(), MyBusinessDepartmentActivity.class);
                startActivity(intent_department);
                break;
            case R.id.rl_vip_customer://贵宾客户
                Intent intent_vip = new Intent(getContext(), MyVipsActivity.class);
                startActivity(intent_vip);
                break;
            case R.id.rl_my_drivers://我的司机
                Intent intent = new Intent(getContext(), MyDriversActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_customer_service://客服中心
                Intent intent_service = new Intent(getContext(), CustomerServiceActivity.class);
                startActivity(intent_service);
                break;
            case R.id.rl_setting://设置
                Intent intent_setting = new Intent(getContext(), MySettingActivity.class);
                // Settings is opened for a result so that its return can trigger the move to login
                // in onActivityResult.
                startActivityForResult(intent_setting, REQUEST_CODE_MY_SETTING);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for any request code is ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        File file;
        Bitmap photo;
        switch (requestCode) {
            // Reads the cropped bitmap returned inline under "data" and writes it as a quality-100
            // JPEG to adh_temp.jpg in the package directory, replacing any earlier file. It then
            // recycles the bitmap to free its pixels.
            case REQUEST_CODE_CROP:
                photo = data.getExtras().getParcelable("data");
                file = new File(GeneralUtils.getSdcardPackagePath(getContext()) + "/adh_temp.jpg");
                try {
                    FileOutputStream fOut = new FileOutputStream(file);
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    // A write failure is only logged, and the bitmap is still recycled below.
                    Log.e("ADH", e.getMessage());
                }
                if (photo != null && !photo.isRecycled()) {
                    photo.recycle();
                }
                break;
            case REQUEST_CODE_MEDIASTORE:
                // Passes the chosen image's URI to the system crop action with a 1:1 aspect and a
                // 200x200 output. return-data makes the crop hand the bitmap back in its extras,
                // which the REQUEST_CODE_CROP case then reads.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(data.getData(), "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 200);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_CODE_CROP);
                break;
            case REQUEST_CODE_MY_SETTING://我的设置
                // Any non-cancelled return from settings opens login and finishes the host
                // activity, so pressing back does not reach this page again.
                Intent intent_sign_out = new Intent(getContext(), LoginActivity.class);
                startActivity(intent_sign_out);
                getActivity().finish();
                break;
        }
    }

    /**
     * Views whose visibility changes later are stored in fields; the others are locals because
     * they only need a click listener. Every listener is this fragment, and onClick branches on
     * the view id.
     */
    private void initView(View view) {
        tv_login_name = view.findViewById(R.id.tv_login_name);
        tv_partner_phone = view.findViewById(R.id.tv_partner_phone);
        LinearLayout ll_purse = view.findViewById(R.id.ll_purse);
        ll_purse.setOnClickListener(this);
        rl_business_department = view.findViewById(R.id.rl_business_department);
        rl_business_department.setOnClickListener(this);
        RelativeLayout rl_vip_customer = view.findViewById(R.id.rl_vip_customer);
        rl_vip_customer.setOnClickListener(this);
        rl_my_drivers = view.findViewById(R.id.rl_my_drivers);
        rl_my_drivers.setOnClickListener(this);
        RelativeLayout rl_customer_service = view.findViewById(R.id.rl_customer_service);
        rl_customer_service.setOnClickListener(this);
        ImageView iv_head_portrait = view.findViewById(R.id.iv_head_portrait);
        iv_head_portrait.setOnClickListener(this);
        rl_setting = view.findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        TextView tv_sign_out = view.findViewById(R.id.tv_sign_out);
        tv_sign_out.setOnClickListener(this);
    }

    /**
     * Handles replies to requests made with this callback, telling them apart by their what value.
     */
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {
        @Override
        public void onRequestSucceed(int what, Response<String> response) {
            switch (what) {
                case REQUEST_WHAT_UPDATE_DEVICE://退出登录，设备更新
                    // The access token is blanked before the login screen opens, so the session is
                    // not kept after sign-out.
                    SPUtils.putString("access_token", "");
                    getActivity().finish();
                    Intent intent_sign_out = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent_sign_out);
                    Log.i("ADH", "退出登录，更新设备信息成功！");
                    break;
            }
        }

        @Override
        public void onRequestFailed(int what, Response<String> response) {
            // A failed sign-out request is left to the base callback; the token stays and the user
            // remains on this page.
            super.onRequestFailed(what, response);
        }
    };
}
