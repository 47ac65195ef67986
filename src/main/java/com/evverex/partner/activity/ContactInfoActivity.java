/*
 * Shows a form for one contact (name, phone, map-located address and street address) and returns
 * it to the calling screen as a ContactInfo extra. The intent's contactinfo_type picks the mode.
 * FROM_OFFICE_ORDER and the two package modes load an office over the network and lock some
 * fields, while TO_OFFICE_ORDER lets the user type an address and pick from AMap input tips.
 * Network replies, tip picks and reverse-geocode results all write into the one shared contactInfo
 * object and then refresh the fields, either through setData or by calling setText directly. On
 * confirm, submit checks the fields and hands contactInfo back with result code 200.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.adapter.BaseRecyclerViewAdapter;
import com.evverex.partner.bean.Constants;
import com.evverex.partner.bean.ContactInfo;
import com.evverex.partner.bean.Coordinate;
import com.evverex.partner.bean.Office;
import com.evverex.partner.holder.BaseViewHolder;
import com.evverex.partner.holder.RecylerViewClickListener;
import com.evverex.partner.holder.RecylerViewLongClickListener;
import com.evverex.partner.net.MyRequestMannager;
import com.evverex.partner.net.OnResponseCallBack;
import com.evverex.partner.util.GeneralUtils;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoActivity extends BaseActivity implements View.OnClickListener,Inputtips.InputtipsListener, TextWatcher {
    private TextView tv_confirm,tv_title;
    private ImageView iv_back;
    private EditText et_address;
    private EditText et_contact_name;
    private EditText et_contact_phone,et_detailed_address;

    private RecyclerView rv_search_addresses;
    /**
     * Holds the current tip results shown by the list. onGetInputtips replaces it whole, and
     * MyAdapter and the item click handler read it through this field, so row positions index the
     * latest list.
     */
    private List<Tip> tips = new ArrayList<>();
    private MyAdapter adapter;
    private LinearLayout ll_address;
    /**
     * The object being edited and finally returned. It starts empty, is replaced by the incoming
     * extra when one is passed, and every callback changes it in place.
     */
    private ContactInfo contactInfo = new ContactInfo();
    /**
     * Request ids passed as "what" to requestPartnerOffice, so the shared callback knows which
     * office fields to copy.
     */
    private final int REQUEST_WHAT_GET_OFFICE_INFO_OFFICE_ORDER = 10;
    private final int REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER = 12;
    /**
     * Mode read from the intent, 0 when the extra is absent; onCreate and submit compare it
     * against the Constants mode values.
     */
    private int contactInfo_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        initView();
        //确定是哪个页面，收货还是发货页面,
        contactInfo_type = getIntent().getIntExtra("contactinfo_type",0);
        // setData runs before the switch so that passed-in values show at once; office replies
        // later overwrite fields on this same object.
        ContactInfo contactInfo_in = (ContactInfo) getIntent().getSerializableExtra("contactinfo");
        if (contactInfo_in != null){
            this.contactInfo = contactInfo_in;
            setData();
        }
        // A mode matching none of the cases leaves the title unset and every field editable, with
        // no address watcher.
        switch (contactInfo_type){
            case Constants.FROM_OFFICE_ORDER:
                tv_title.setText("发货信息");
                // Non-focusable fields cannot be typed into, so the address can only come from the
                // office loaded below.
                et_address.setFocusable(false);
                et_detailed_address.setFocusable(false);
                // Uses the partner's own office id, so this mode needs no incoming contactinfo.
                long office_id = MyRequestMannager.getPartnerInfo().getOffice().getOffice_id();
                MyRequestMannager.requestPartnerOffice(REQUEST_WHAT_GET_OFFICE_INFO_OFFICE_ORDER,office_id,responseCallBack);
                break;
            case Constants.TO_OFFICE_ORDER:
                tv_title.setText("收货信息");
                // Only this mode registers the watcher, so typing starts tip searches only here.
                et_address.addTextChangedListener(this);
                break;
            case Constants.FROM_PACKAGE_ORDER:
                tv_title.setText("发货信息");
                et_address.setFocusable(false);
                et_detailed_address.setFocusable(false);
                et_contact_name.setFocusable(false);
                et_contact_phone.setFocusable(false);
                // Without an incoming contact there is no office id, so the form stays empty and
                // locked.
                if (contactInfo_in != null){
                    MyRequestMannager.requestPartnerOffice(REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER,contactInfo_in.getOffice_id(),responseCallBack);
                }
                break;
            case Constants.TO_PACKAGE_ORDER:
                tv_title.setText("收货信息");
                et_address.setFocusable(false);
                et_detailed_address.setFocusable(false);
                et_contact_name.setFocusable(false);
                et_contact_phone.setFocusable(false);
                if (contactInfo_in != null){
                    MyRequestMannager.requestPartnerOffice(REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER,contactInfo_in.getOffice_id(),responseCallBack);
                }
                break;
        }

    }
    /**
     * Shared by all office requests; onStart and onFinish wrap each request with the progress
     * dialog.
     */
    private OnResponseCallBack responseCallBack = new OnResponseCallBack() {
        public void onStart(int what) {
            super.onStart(what);
            showProgressDialog();
        }
        public void onRequestSucceed(int what, Response<String> response) {
            // Empty or non-JSON bodies are ignored, leaving the form as it was.
            if(!TextUtils.isEmpty(response.get()) && GeneralUtils.isJson(response.get())){
                switch (what){
                case REQUEST_WHAT_GET_OFFICE_INFO_OFFICE_ORDER:
                    // The office-order copy leaves name and phone alone, so the user still types
                    // them; the zone code is the county's standard code.
                    Office office_office = new Gson().fromJson(response.get(),Office.class);
                    if (office_office != null){
                        contactInfo.setOffice_id(office_office.getOffice_id());
                        contactInfo.setZone_code(office_office.getCounty().getStandard_code());
                        contactInfo.setStreet_address(office_office.getStreet_address());
                        contactInfo.setCoordinate(office_office.getCoordinate());
                        contactInfo.setProvince(office_office.getProvince());
                        contactInfo.setCity(office_office.getCity());
                        contactInfo.setCounty(office_office.getCounty());
                        setData();
                    }
                    break;
                case REQUEST_WHAT_GET_OFFICE_INFO_PACKAGE_ORDER:
                    Office office_package = new Gson().fromJson(response.get(),Office.class);
                    if (office_package != null){
                        contactInfo.setOffice_id(office_package.getOffice_id());
                        contactInfo.setZone_code(office_package.getCounty().getStandard_code());
                        contactInfo.setStreet_address(office_package.getStreet_address());
                        // Package modes also take the contact from the office: its name becomes
                        // the full name and its primary phone the phone.
                        contactInfo.setFullname(office_package.getName());
                        contactInfo.setPhone(office_package.getPrimary_phone());
                        contactInfo.setCoordinate(office_package.getCoordinate());
                        contactInfo.setProvince(office_package.getProvince());
                        contactInfo.setCity(office_package.getCity());
                        contactInfo.setCounty(office_package.getCounty());
                        setData();
                    }
                    break;
                }
            }
        }
        public void onRequestFailed(int what, Response<String> response) {
            super.onRequestFailed(what, response);
        }
        public void onFinish(int what) {
            super.onFinish(what);
            dismissProgressDialog();
        }
    };

    /**
     * 设置默认信息
     */
    private void setData() {
        if (contactInfo != null){
            String fullname = contactInfo.getFullname();
            // Only non-empty values overwrite a field, so blanks in contactInfo never clear text
            // already shown.
            if (!TextUtils.isEmpty(fullname)){
                et_contact_name.setText(fullname);
            }
            String phone = contactInfo.getPhone();
            if (!TextUtils.isEmpty(phone)){
                et_contact_phone.setText(phone);
            }
            String street_address = contactInfo.getStreet_address();
            if(!TextUtils.isEmpty(street_address)){
                et_detailed_address.setText(street_address);
                et_detailed_address.setSelection(street_address.length());
            }
            Coordinate coordinate = contactInfo.getCoordinate();
            // With no coordinate the address field is left as is. With one, a stored location
            // address is shown at once; otherwise a reverse geocode fills it later through
            // onRegeocodeSearched.
            if (coordinate != null){
                String location_address = contactInfo.getLocation_address();
                if (!TextUtils.isEmpty(location_address)){
                    et_address.setText(location_address);
                    et_address.setSelection(location_address.length());
                    rv_search_addresses.setVisibility(View.GONE);
                }else {
                    getDetailAddress(coordinate.getLatitude(),coordinate.getLongitude());
                }

            }
        }

    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        et_address = findViewById(R.id.et_address);
        et_contact_name = findViewById(R.id.et_contact_name);
        et_contact_phone = findViewById(R.id.et_contact_phone);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        rv_search_addresses = findViewById(R.id.rv_search_addresses);
        // Hides the keyboard when a touch on the list ends; returning false lets the list still
        // scroll and handle item clicks.
        rv_search_addresses.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        hideInputKeyboard(rv_search_addresses);
                        break;
                }
                return false;
            }
        });
        rv_search_addresses.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        adapter.setItemOnClickListener(new RecylerViewClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                // postion indexes the current tips field, which matches what onBindBaseViewHolder
                // showed for that row.
                Tip tip = tips.get(postion);
                LatLonPoint point = tip.getPoint();
                // A tip without a point has no coordinate to store, so the user is asked to choose
                // again and nothing changes.
                if (point == null){
                    Toast.makeText(ContactInfoActivity.this, "请重新选择地址", Toast.LENGTH_SHORT).show();
                }else {
                    Coordinate coordinate = new Coordinate();
                    coordinate.setLatitude(point.getLatitude());
                    coordinate.setLongitude(point.getLongitude());
                    contactInfo.setCoordinate(coordinate);
                    // Same district-plus-name text the row displays: district "A" and name "B"
                    // give "AB". This text is also stored as location_address, so submit's
                    // equality check accepts it.
                    String address = tip.getDistrict()+tip.getName();
                    // In TO_OFFICE_ORDER, setText fires onTextChanged, which shows the list and
                    // starts a new tip search; the GONE below must come after it to keep the list
                    // hidden.
                    et_address.setText(address);
                    et_address.setSelection(address.length());
                    contactInfo.setZone_code(tip.getAdcode());
                    rv_search_addresses.setVisibility(View.GONE);
                    contactInfo.setLocation_address(address);
                }

            }
        });
        rv_search_addresses.setAdapter(adapter);

        // Looked up here so that setData, which runs after initView, can fill it.
        et_detailed_address = findViewById(R.id.et_detailed_address);
        ll_address = findViewById(R.id.ll_address);

    }

    /**
     * 提交保存数据
     */
    private void submit() {
        // Checks run in this order: address, the receiver-only checks, name, phone. The first
        // failure shows a toast and returns without finishing.
        String address = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)){
            Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
            return;
        }
        String detailed_address = et_detailed_address.getText().toString().trim();

        // Only the receiver type reads the detailed address. The other types keep the street
        // address loaded from the office. The receiver's address must be the one picked from the
        // tips, whose coordinate and zone code are stored with it.
        if (Constants.TO_OFFICE_ORDER == contactInfo_type){
            if (!address.equals(contactInfo.getLocation_address())){
                Toast.makeText(this, "请重新选择地址", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(detailed_address)){
                Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stored before the name and phone checks, so if a later check fails this value is
            // already on contactInfo.
            contactInfo.setStreet_address(detailed_address);
        }

        String name = et_contact_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = et_contact_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        contactInfo.setFullname(name);
        contactInfo.setPhone(phone);

        Intent intent = new Intent();
        intent.putExtra("contactinfo",contactInfo);
        // The caller gets result code 200 with the whole contactInfo under the same contactinfo
        // key used for input.
        setResult(200,intent);
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                submit();
                // Runs after submit, whether submit finished the activity or stopped on a toast.
                hideInputKeyboard(v);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    private GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // 查询失败时没有可用的地址
            if (rCode != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null
                    || regeocodeResult.getRegeocodeAddress().getFormatAddress() == null){
                return;
            }
            Log.i("ADH","regeocodeResult:"+regeocodeResult.getRegeocodeAddress().getFormatAddress());
            et_address.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
            et_address.setSelection(regeocodeResult.getRegeocodeAddress().getFormatAddress().length());
            // Hidden after setText, as in setData, since in type 2 setText has shown the tip list.
            rv_search_addresses.setVisibility(View.GONE);
            // Stored so that, in TO_OFFICE_ORDER, submit's comparison accepts this text as a
            // picked address.
            contactInfo.setLocation_address(regeocodeResult.getRegeocodeAddress().getFormatAddress());
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            // Only the first match's point is read.
            List<GeocodeAddress> geocodeAddressList = geocodeResult.getGeocodeAddressList();
            if (geocodeAddressList != null && geocodeAddressList.size()>0){
                double longitude = geocodeAddressList.get(0).getLatLonPoint().getLongitude();
                double latitude = geocodeAddressList.get(0).getLatLonPoint().getLatitude();
                Coordinate coordinate = new Coordinate();
                coordinate.setLongitude(longitude);
                coordinate.setLatitude(latitude);
            }

        }
    };
    /**
     * 地理编码
     * 输入：地址
     * 输出：经纬度
     */
    private void getLatLonPoint(String address, String city) {
        // A new GeocodeSearch is created for each call and wired to the same listener as reverse
        // geocoding; the result comes back in onGeocodeSearched.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        /**
         * 设置地理编码监听
         */
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        // 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(address,city);
        /**
         * 地理编码查询
         */
        geocoderSearch.getFromLocationNameAsyn(query);
    }
    /**
     * 逆地理编码
     * 输入：经纬度
     * 输出：详细地址
     */
    private void getDetailAddress(double latitude,double longitude){
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        /**
         * 设置逆地理编码监听
         */
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        LatLonPoint latLonPoint = new LatLonPoint(latitude,longitude);
        // Queries around the point with a radius of 200 and the autonavi coordinate type; the
        // answer arrives in onRegeocodeSearched.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint,200,"autonavi");
        /**
         * 逆地理编码方法
         */
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }



    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Results with any other code are dropped, so the previous list stays.
        if (rCode == 1000){
            tips.clear();
            // Clearing empties the old list object before the field points at the new one; the
            // adapter reads the field, so notifyDataSetChanged shows the new results.
            tips = list;
            adapter.notifyDataSetChanged();
            Log.i("ADH",list.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each non-empty change, including setText from code, starts a fresh asynchronous tip
        // query for the trimmed text with no city given; empty text hides the list.
        if (!TextUtils.isEmpty(s)){
            rv_search_addresses.setVisibility(View.VISIBLE);
            InputtipsQuery inputquery = new InputtipsQuery(s.toString().trim(), null);
            Inputtips inputTips = new Inputtips(ContactInfoActivity.this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }else {
            rv_search_addresses.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    class MyAdapter extends BaseRecyclerViewAdapter<SearchAddressViewHolder> {
        @Override
        public int getCount() {
            // Read from the field on each call, so the count follows the list swapped in by
            // onGetInputtips.
            return tips.size();
        }

        @Override
        public SearchAddressViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType, RecylerViewClickListener listener, RecylerViewLongClickListener longClickListener) {
            // The click listener passed in is handed on to BaseViewHolder along with the inflated
            // row.
            SearchAddressViewHolder holder = new SearchAddressViewHolder(LayoutInflater.from(ContactInfoActivity.this).inflate(R.layout.item_search_address, parent, false), listener);
            return holder;
        }

        @Override
        public void onBindBaseViewHolder(SearchAddressViewHolder holder, int position) {
            Tip tip = tips.get(position);
            // Row text is district plus name, the same string the click handler writes into the
            // address field.
            holder.tv_search_address.setText(tip.getDistrict()+tip.getName());
        }
    }

    /**
     * Holder for one tip row, keeping its address text view for binding.
     */
    class SearchAddressViewHolder extends BaseViewHolder {
        public TextView tv_search_address;

        public SearchAddressViewHolder(View itemView, RecylerViewClickListener recylerViewClickListener) {
            super(itemView, recylerViewClickListener);
            tv_search_address = itemView.findViewById(R.id.tv_search_address);

        }
    }
}
