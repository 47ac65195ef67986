/*
 * Lets the user pick extra services for an order and hands the chosen list back to the calling
 * screen. onCreate binds the views, then setData marks every service already in the incoming
 * "addition_services" extra as selected. After that, each tap in onClick flips one service's
 * selection on its label and check icon, and adds it to or removes it from the shared
 * additionServices list. Receipt, Cod and Pickup need extra input, so their entries are added only
 * from a ReceiptDialog or EditCommonDialog callback. Confirm returns the list with result code
 * 200; the back arrow finishes without a result.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.bean.AdditionService;
import com.evverex.partner.dialog.EditCommonDialog;
import com.evverex.partner.dialog.ReceiptDialog;
import com.evverex.partner.net.MyRequestMannager;

import java.util.ArrayList;

public class AdditionalServiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;

    private TextView tv_handling;
    private TextView tv_receipt;
    private TextView tv_cod;
    private TextView tv_pickup;
    private TextView tv_delivery;

    private ImageView iv_handling;
    private ImageView iv_receipt;
    private ImageView iv_cod;
    private ImageView iv_pickup;
    private ImageView iv_delivery;

    private TextView tv_confirm;

    /**
     * This is the working selection that confirm returns. setData replaces it with the incoming
     * list, so it stays empty only when no extra was passed. contains and remove use
     * AdditionService's equals, so a probe built with only some fields set matches a stored entry
     * only if that equality ignores the other fields.
     */
    private ArrayList<AdditionService> additionServices = new ArrayList<>();

    /**
     * These are the type strings matched in setData and stored on new entries. Incoming entries
     * whose type matches none of them are not shown as selected, but they stay in the list.
     */
    public final String SERVICE_TYPE_HANDLING = "Handling";
    public final String SERVICE_TYPE_RECEIPT = "Receipt";
    public final String SERVICE_TYPE_COD = "Cod";
    public final String SERVICE_TYPE_PICKUP = "Pickup";
    public final String SERVICE_TYPE_DELIVERY = "Delivery";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_service);
        initView();
        // This runs after initView because setData writes to the views. A missing extra gives
        // null, which setData ignores, so the empty list is kept.
        ArrayList<AdditionService> addition_services = (ArrayList<AdditionService>) getIntent().getSerializableExtra("addition_services");
        setData(addition_services);
    }

    /**
     * Adopts the given list as the working selection and, for each entry, marks its label selected
     * and shows its icon. For Cod and Pickup the label also shows the stored price, concatenated
     * as a double: a Pickup entry priced 15.0 shows "上门取货\n(￥15.0元)". Handling and Delivery only
     * toggle selection.
     */
    private void setData(ArrayList<AdditionService> addition_services) {
        if (addition_services != null) {
            additionServices = addition_services;
            for (AdditionService additionService : addition_services) {
                String type = additionService.getType();
                switch (type) {
                    case SERVICE_TYPE_HANDLING:
                        tv_handling.setSelected(true);
                        iv_handling.setVisibility(View.VISIBLE);
                        break;
                    case SERVICE_TYPE_RECEIPT:
                        tv_receipt.setSelected(true);
                        iv_receipt.setVisibility(View.VISIBLE);
                        // The bracketed text comes from MyRequestMannager.getAdditionServiceName
                        // called with the type, not from the entry's remark.
                        tv_receipt.setText("回单\n(" + MyRequestMannager.getAdditionServiceName(additionService.getType()) + ")");
                        break;
                    case SERVICE_TYPE_COD:
                        tv_cod.setSelected(true);
                        iv_cod.setVisibility(View.VISIBLE);
                        tv_cod.setText("代收货款\n(￥" + additionService.getPrice() + "元)");
                        break;
                    case SERVICE_TYPE_PICKUP:
                        tv_pickup.setSelected(true);
                        iv_pickup.setVisibility(View.VISIBLE);
                        tv_pickup.setText("上门取货\n(￥" + additionService.getPrice() + "元)");
                        break;
                    case SERVICE_TYPE_DELIVERY:
                        tv_delivery.setSelected(true);
                        iv_delivery.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }
        }

    }

    /**
     * Binds the views and registers this activity as their click listener; onClick tells the
     * sources apart by view id.
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_addition_service);
        tv_handling = findViewById(R.id.tv_handling);
        tv_handling.setOnClickListener(this);
        tv_receipt = findViewById(R.id.tv_receipt);
        tv_receipt.setOnClickListener(this);
        tv_cod = findViewById(R.id.tv_cod);
        tv_cod.setOnClickListener(this);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        iv_handling = findViewById(R.id.iv_handling);
        iv_receipt = findViewById(R.id.iv_receipt);
        iv_cod = findViewById(R.id.iv_cod);
        tv_pickup = findViewById(R.id.tv_pickup);
        tv_pickup.setOnClickListener(this);
        iv_pickup = findViewById(R.id.iv_pickup);
        iv_pickup.setOnClickListener(this);
        tv_delivery = findViewById(R.id.tv_delivery);
        tv_delivery.setOnClickListener(this);
        iv_delivery = findViewById(R.id.iv_delivery);
        iv_delivery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Finishing without setResult leaves the caller with the default canceled result,
                // so nothing changed here is returned.
                finish();
                break;
            case R.id.tv_confirm:
                // The list travels as a Serializable extra under "AdditionServices", a different
                // key from the "addition_services" read in onCreate. The caller must look for
                // result code 200.
                Intent intent = new Intent();
                intent.putExtra("AdditionServices", additionServices);
                setResult(200, intent);
                finish();
                break;
            case R.id.tv_handling:
                // 装卸货事件

                AdditionService additionService_Handling = new AdditionService();
                // One probe with type and remark serves both branches: removal when deselecting
                // and the guarded add when selecting. No dialog is needed because Handling carries
                // no price.
                additionService_Handling.setType(SERVICE_TYPE_HANDLING);
                additionService_Handling.setRemark("装卸货");

                if (tv_handling.isSelected()) {
                    tv_handling.setSelected(false);
                    iv_handling.setVisibility(View.GONE);


                    if (additionServices.contains(additionService_Handling)) {
                        additionServices.remove(additionService_Handling);
                    }

                } else {
                    tv_handling.setSelected(true);
                    iv_handling.setVisibility(View.VISIBLE);


                    if (!additionServices.contains(additionService_Handling)) {
                        additionServices.add(additionService_Handling);
                    }
                }

                break;
            case R.id.tv_receipt:
                // 回单事件
                if (tv_receipt.isSelected()) {
                    // Deselecting removes the receipt entry using a probe that carries only the
                    // type, then empties the bracket in the label.
                    tv_receipt.setSelected(false);
                    iv_receipt.setVisibility(View.GONE);

                    AdditionService additionService = new AdditionService();
                    additionService.setType(SERVICE_TYPE_RECEIPT);

                    if (additionServices.contains(additionService)) {
                        additionServices.remove(additionService);
                    }

                    tv_receipt.setText("回单\n()");
                } else {
                    // The label is marked before the dialog opens. The entry is added only when
                    // the dialog confirms, and onCancelClick undoes the mark.
                    tv_receipt.setSelected(true);
                    iv_receipt.setVisibility(View.VISIBLE);

                    ReceiptDialog receiptDialog = new ReceiptDialog(this) {
                        @Override
                        public void onConfirmClick(int type, String fax_value) {
                            // FAX_TAKE stores the entered fax value in the remark, and DRIVER_TAKE
                            // stores a fixed remark. Any other type adds nothing and leaves the
                            // label text unchanged while it still shows as selected.
                            AdditionService additionService = new AdditionService();
                            additionService.setType(SERVICE_TYPE_RECEIPT);
                            switch (type) {
                                // 传真回执
                                case FAX_TAKE:
                                    additionService.setRemark("传真回执：" + fax_value);
                                    if (!additionServices.contains(additionService)) {
                                        additionServices.add(additionService);
                                    }
                                    tv_receipt.setText("回单\n(传真回执)");
                                    break;
                                // 司机带回
                                case DRIVER_TAKE:
                                    additionService.setRemark("司机带回");
                                    if (!additionServices.contains(additionService)) {
                                        additionServices.add(additionService);
                                    }
                                    tv_receipt.setText("回单\n(司机带回)");
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            tv_receipt.setSelected(false);
                            iv_receipt.setVisibility(View.GONE);
                        }
                    };
                    receiptDialog.show();
                }
                break;
            case R.id.tv_cod:

                if (tv_cod.isSelected()) {
                    tv_cod.setSelected(false);
                    iv_cod.setVisibility(View.GONE);

                    // As with Receipt, the probe carries only the type, so it can match a stored
                    // entry only through AdditionService's equals.
                    AdditionService additionService = new AdditionService();
                    additionService.setType(SERVICE_TYPE_COD);

                    if (additionServices.contains(additionService)) {
                        additionServices.remove(additionService);
                    }
                    tv_cod.setText("代收货款\n(￥0元)");
                } else {
                    // Selection shows at once, but the entry is added only after a non-empty
                    // amount is confirmed in the dialog.
                    tv_cod.setSelected(true);
                    iv_cod.setVisibility(View.VISIBLE);

                    EditCommonDialog editCommonDialog = new EditCommonDialog(this) {
                        @Override
                        public void onConfirmClick(String content) {
                            // An empty amount keeps the dialog open with a toast. The dialog is
                            // dismissed only after an entry has been added.
                            if (TextUtils.isEmpty(content)) {
                                Toast.makeText(getContext(), "请输入代收金额", Toast.LENGTH_SHORT).show();
                            } else {

                                AdditionService additionService = new AdditionService();
                                additionService.setType(SERVICE_TYPE_COD);
                                // The price is parsed from the text while the label shows the raw
                                // text, so entering "050" stores 50.0 but displays "(￥050元)".
                                additionService.setPrice(Double.parseDouble(content));
                                additionService.setRemark("代收货款");
                                additionServices.add(additionService);

                                tv_cod.setText("代收货款\n(￥" + content + "元)");
                                dismiss();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            // Cancelling undoes the mark set before the dialog opened and resets
                            // the label to a zero amount, so label and list agree again.
                            super.onCancelClick();
                            tv_cod.setSelected(false);
                            iv_cod.setVisibility(View.GONE);
                            tv_cod.setText("代收货款\n(￥0元)");
                        }
                    };
                    editCommonDialog.setDialogTitle("代收金额");
                    editCommonDialog.setTextGravity(Gravity.CENTER);
                    editCommonDialog.setEditHint("");
                    // TYPE_CLASS_NUMBER gives a digit-only keyboard, which limits what reaches
                    // Double.parseDouble in the confirm callback.
                    editCommonDialog.setEditInputType(InputType.TYPE_CLASS_NUMBER);
                    editCommonDialog.show();
                }


                break;
            case R.id.tv_pickup:

                // Pickup follows the same flow as Cod: deselecting removes the entry by a
                // type-only probe, and selecting opens an amount dialog that adds a Pickup entry
                // with its own title, toast and remark.
                if (tv_pickup.isSelected()) {
                    tv_pickup.setSelected(false);
                    iv_pickup.setVisibility(View.GONE);

                    AdditionService additionService_Pickup = new AdditionService();
                    additionService_Pickup.setType(SERVICE_TYPE_PICKUP);

                    if (additionServices.contains(additionService_Pickup)) {
                        additionServices.remove(additionService_Pickup);
                    }
                    tv_pickup.setText("上门取货\n(￥0元)");
                } else {
                    tv_pickup.setSelected(true);
                    iv_pickup.setVisibility(View.VISIBLE);

                    EditCommonDialog editCommonDialog = new EditCommonDialog(this) {
                        @Override
                        public void onConfirmClick(String content) {
                            if (TextUtils.isEmpty(content)) {
                                Toast.makeText(getContext(), "请输入费用金额", Toast.LENGTH_SHORT).show();
                            } else {

                                // The entry is built only after the empty check passes, so
                                // cancelling or leaving the field empty never adds a Pickup entry.
                                AdditionService additionService = new AdditionService();
                                additionService.setType(SERVICE_TYPE_PICKUP);
                                additionService.setPrice(Double.parseDouble(content));
                                additionService.setRemark("上门取货");
                                additionServices.add(additionService);

                                tv_pickup.setText("上门取货\n(￥" + content + "元)");
                                dismiss();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            super.onCancelClick();
                            tv_pickup.setSelected(false);
                            iv_pickup.setVisibility(View.GONE);
                            tv_pickup.setText("上门取货\n(￥0元)");
                        }
                    };
                    editCommonDialog.setDialogTitle("取货费用");
                    editCommonDialog.setTextGravity(Gravity.CENTER);
                    editCommonDialog.setEditHint("");
                    editCommonDialog.setEditInputType(InputType.TYPE_CLASS_NUMBER);
                    editCommonDialog.show();
                }


                break;
            case R.id.tv_delivery:
                // 运货上门事件

                AdditionService additionService_Delivery = new AdditionService();
                // This works like Handling: one probe with type and remark decides both the
                // removal and the guarded add, with no dialog.
                additionService_Delivery.setType(SERVICE_TYPE_DELIVERY);
                additionService_Delivery.setRemark("送货上门");

                if (tv_delivery.isSelected()) {
                    tv_delivery.setSelected(false);
                    iv_delivery.setVisibility(View.GONE);

                    if (additionServices.contains(additionService_Delivery)) {
                        additionServices.remove(additionService_Delivery);
                    }

                } else {
                    tv_delivery.setSelected(true);
                    iv_delivery.setVisibility(View.VISIBLE);
                    if (!additionServices.contains(additionService_Delivery)) {
                        additionServices.add(additionService_Delivery);
                    }
                }


                break;
            default:
                break;
        }
    }
}
