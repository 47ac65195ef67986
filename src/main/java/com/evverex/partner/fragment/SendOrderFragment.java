/*
 * Offers two ways to create an order, each button opening its own creation screen; the package
 * button is shown only when the partner's office is primary. The buttons are looked up in
 * onCreateView, which runs before onViewCreated sets their visibility.
 */
package com.evverex.partner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evverex.partner.R;
import com.evverex.partner.activity.CreateOfficeOrderActivity;
import com.evverex.partner.activity.SelectPackagesActivity;
import com.evverex.partner.net.MyRequestMannager;

public class SendOrderFragment extends BaseFragment implements View.OnClickListener {

    private Button btn_common_order;
    private Button btn_package_order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_order, container, false);
        initView(view);
        return view;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For a non-primary office the package-order button is hidden, so SelectPackagesActivity
        // cannot be opened from this screen.
        if (MyRequestMannager.getPartnerInfo().getOffice().is_primary()){
            btn_package_order.setVisibility(View.VISIBLE);
        }else {
            btn_package_order.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        btn_common_order = view.findViewById(R.id.btn_common_order);
        btn_package_order = view.findViewById(R.id.btn_package_order);
        btn_package_order.setOnClickListener(this);
        btn_common_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id; any other id does
        // nothing.
        switch (v.getId()){
            case R.id.btn_common_order:
                Intent intent = new Intent(getContext(), CreateOfficeOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_package_order:
                Intent intent_select_packages = new Intent(getContext(), SelectPackagesActivity.class);
                startActivity(intent_select_packages);
                break;
        }
    }
}
