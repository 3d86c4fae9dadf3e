/*
 * Builds the screen for composing a discover post: text, an optional location and, when the
 * argument type is 1, up to three picked images. On publish it builds a DiscoverItem from the
 * current fields and the user profile, stores it locally as a user dynamic, posts it on EventBus,
 * and hands the same data to PublishService in an Intent before closing the activity. Location
 * defaults come from CardFragment's static fields and are replaced by results from
 * ChooseLocationActivity or by a CREATE_NEW_LOCATION event. imgPaths and uris are kept in step, so
 * an index in one matches the same image in the other.
 */
package com.zz.microanswer.core.discover.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.adapter.PublishImgAdapter;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.home.card.CardFragment;
import com.zz.microanswer.db.app.bean.UserDynamicBean;
import com.zz.microanswer.db.app.helper.UserDynamicHelper;
import com.zz.microanswer.recyclerview.helper.DragItemHelper;
import com.zz.microanswer.service.PublishService;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.GuidanceUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.eventbus.Event;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.zz.microanswer.utils.eventbus.EventSource;

public class PublishFragment extends BaseFragment {


    /**
     * Static, so it is shared by every instance; it is set true on each publish and never reset in
     * this class.
     */
    public static boolean PUBLISH_MODE = false;
    /**
     * Upper bound on picked images; onAdd asks the picker only for the slots still free.
     */
    private static final int MAX_IMAGE_COUNT = 3;
    private static final int REQUEST_CODE_CHOOSE = 1;
    private static final int CHOOSE_LOCATION = 2;
    @BindView(R.id.et_content)
    EditText content;
    @BindView(R.id.recycler_publish_img)
    RecyclerView publishImgContainer;
    @BindView(R.id.tv_publish_location)
    TextView location;
    @BindView(R.id.iv_publish_location_delete)
    ImageView publishDelete;
    @BindView(R.id.iv_publish_right)
    ImageView publishRight;
    private PublishImgAdapter adapter;

    /**
     * String forms of the picked Uris, index-aligned with uris; the delete callback finds an index
     * here and removes the same index from both lists.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();

    private ArrayList<Uri> uris = new ArrayList<>();
    /**
     * Read from the fragment arguments in init; 1 enables the image grid and requires an image to
     * publish, while 0 skips the guide overlays.
     */
    private int type;
    private double lat = 0, lng = 0;
    /**
     * address is sent as-is when empty or when isFromUser is set, otherwise as city + "·" +
     * address; e.g. city C and address A give C·A.
     */
    private String address = "", city = "";
    private boolean isFromUser = false;//是不是用户主动点击去选择地址

    @OnClick({R.id.tv_cancel, R.id.tv_publish, R.id.ll_publish_location, R.id.iv_publish_location_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                getActivity().finish();
                break;
            case R.id.tv_publish:
                // Checked against uris before it is refilled from the adapter, so an image must
                // have come in through onActivityResult.
                if (type == 1 && uris.size() == 0) {
                    CustomToast.makeText(getContext(), getResources().getString(R.string.publish_no_img), Toast.LENGTH_SHORT).show();
                    return;
                }
                String contentStr = content.getText().toString();
                Intent intent = new Intent(getActivity(), PublishService.class);
                if (type == 1) {
                    // Replaces uris with the adapter's list so the Intent and the item built below
                    // carry the adapter's order; this must happen before getItem, which reads
                    // uris.
                    uris.clear();
                    uris.addAll(adapter.getPaths());
                    intent.putExtra("uris", uris);
                }
                // One timestamp is shared by the Intent and the local item, so both describe the
                // same post.
                Long sendTime = System.currentTimeMillis();
                intent.putExtra("type", type);
                intent.putExtra("address", TextUtils.isEmpty(address) ? address : isFromUser ? address : city + "·" + address);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("content", contentStr);
                intent.putExtra("sendTime", sendTime);
                // The item is built, stored locally and broadcast before the service starts, so
                // the discover page can show the post at once; the activity is finished last.
                DiscoverBean.DiscoverItem item = getItem(contentStr, sendTime);
                intent.putExtra("discoverItem", item);//发现页item
                insertSQL(item);
                PUBLISH_MODE = true;
                EventBus.getDefault().post(new Event("discover", EventSource.PUBLISH_LOCATION, item));
                getActivity().startService(intent);
                getActivity().finish();
                break;
            case R.id.ll_publish_location:
                Intent chooseLocation = new Intent(getContext(), ChooseLocationActivity.class);
                startActivityForResult(chooseLocation, CHOOSE_LOCATION);
                break;
            case R.id.iv_publish_location_delete:
                // Clearing the location resets isFromUser, so a later location is again prefixed
                // with the city, and swaps the delete icon back for the arrow.
                isFromUser = false;
                address = "";
                publishDelete.setVisibility(View.GONE);
                publishRight.setVisibility(View.VISIBLE);
                location.setText(address);
                break;
        }
    }

    /**
     * Wraps the single item in a DiscoverBean, serialises it to JSON with GsonUtils and stores it
     * as a UserDynamicBean with publish type 0 and type 1, timed by the item's sendTime.
     */
    private void insertSQL(DiscoverBean.DiscoverItem item) {
        DiscoverBean bean = new DiscoverBean();
        bean.shareList.add(item);
        UserDynamicBean dynamicBean = new UserDynamicBean();
        dynamicBean.setPublishType(0);
        dynamicBean.setTime(item.sendTime);
        dynamicBean.setContent(GsonUtils.getInstance().generateJson(bean));
        dynamicBean.setType(1);
        UserDynamicHelper.getInstance().insert(dynamicBean);
    }

    /**
     * Fills the item from the user profile in UserInfoManager and from this fragment's fields; it
     * reads uris, so it must run after uris is refilled in onClick.
     */
    private DiscoverBean.DiscoverItem getItem(String contentStr, Long sendTime) {
        DiscoverBean.DiscoverItem item = new DiscoverBean.DiscoverItem();
        item.publishType = 1;
        item.sendTime = sendTime;
        item.userId = String.valueOf(UserInfoManager.getInstance().getUid());
        item.nick = UserInfoManager.getInstance().getUserInforBean().basicInfo.nick;

        item.address = TextUtils.isEmpty(address) ? address : isFromUser ? address : city + "·" + address;
        // At most three profile labels are copied; with five labels only the first three are
        // taken.
        if (UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.size() <= 3) {
            item.tags.addAll(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels);
        } else {
            item.tags.add(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.get(0));
            item.tags.add(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.get(1));
            item.tags.add(UserInfoManager.getInstance().getUserInforBean().basicInfo.psLabels.get(2));
        }
        item.avatar = UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar;
        item.content = contentStr;
        // addTime is in seconds, while sendTime stays in milliseconds.
        item.addTime = System.currentTimeMillis() / 1000;
        item.timeStr = getTimeStr();//根据时间换算
        item.isPraise = 0;
        if (uris.size() != 0) {
            DiscoverBean.DiscoverImg img;
            for (int i = 0; i < uris.size(); i++) {
                img = new DiscoverBean.DiscoverImg();
                img.smallImage = uris.get(i).toString();
                // Each image keeps its original Uri as the small image and the path of the file
                // returned by FileUtils.compression as the big image.
                img.bigImage = FileUtils.compression(getContext(), uris.get(i)).getPath();
                // Display size is computed only when exactly one image is attached; with two or
                // three images imgW and imgH are left unset.
                if (uris.size() == 1) {
                    Bitmap bitmap = null;
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // inJustDecodeBounds makes decodeStream read only the header, filling
                        // outWidth and outHeight without allocating pixels.
                        opts.inJustDecodeBounds = true;
                        opts.inDither = true;
                        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(uris.get(0));
                        bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
                        assert inputStream != null;
                        inputStream.close();
                        int height = opts.outHeight;
                        int width = opts.outWidth;
                        int sWidth = 188;
                        int sHeight = 188;
                        int maxHeight = 370;
                        int maxWidth = 424;
                        // Images that are too large are shrunk by the larger ratio to fit 424x370:
                        // an 848x740 image gives rate max(740/370, 848/424) = 2 and ends at
                        // 424x370, keeping its aspect.
                        if (height > maxHeight || width > maxWidth) {
                            float rate = Math.max((float) height / (float) maxHeight, (float) width / (float) maxWidth);
                            img.imgH = (int) (height / rate);
                            img.imgW = (int) (width / rate);
                        } else {
                            // Images that are too small are grown by the larger ratio so both
                            // sides reach at least 188: width 94 and height 100 give a =
                            // max(188/100, 188/94) = 2, ending at 188x200.
                            if (height < sHeight || width < sWidth) {
                                float a = Math.max(((float) sHeight + 0.0f) / (float) height, ((float) sWidth + 0.0f) / (float) width);
                                img.imgH = (int) ((float) height * a);
                                img.imgW = (int) ((float) width * a);
                            } else {
                                img.imgH = height;
                                img.imgW = width;
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // If the stream cannot be opened or closed, the item is returned at once,
                        // without this image in shareImages.
                        e.printStackTrace();
                        return item;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return item;
                    } finally {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
                item.shareImages.add(img);
            }
        }
        return item;
    }

    //得到当前时间的显示字符串，月、日补零：MM/dd  H:m
    private String getTimeStr() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // Hour and minute are not padded, so 9:05 on 3 March gives "03/03  9:5", with two spaces
        // before the hour.
        return (new StringBuilder().append(month < 10 ? "0" + month : month).append("/")).append(day < 10 ? "0" + day : day).append("  ").append(hour).append(":").append(min).toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // lat and lng are overwritten whenever data comes back, even if no address is returned;
        // address and city change only when non-empty, and isFromUser is left as it was.
        if (requestCode == CHOOSE_LOCATION) {
            if (data != null) {
                lat = data.getDoubleExtra("lat", 0);
                lng = data.getDoubleExtra("lng", 0);
                String addressR = data.getStringExtra("address");
                String cityR = data.getStringExtra("city");
                if (!TextUtils.isEmpty(addressR)) {
                    publishRight.setVisibility(View.GONE);
                    publishDelete.setVisibility(View.VISIBLE);
                    address = addressR;
                    location.setText(address);
                }
                if (!TextUtils.isEmpty(cityR))
                    city = cityR;
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE) {
            if (data != null) {
                // Each picked Uri is appended to both lists in step; the adapter is given the
                // whole uris list after each one.
                List<Uri> mSelected = PicturePickerUtils.obtainResult(data);
                for (Uri u : mSelected) {
                    imgPaths.add(u.toString());
                    uris.add(u);
                    adapter.addData(uris);
                }
                // The second guide appears once the selection reaches two images, unless the
                // publishTwoImage preference is already true; the size argument passes 147dp
                // converted to pixels twice.
                if (imgPaths.size() >= 2 && !SPUtils.getBooleanShareData("publishTwoImage", false) && type != 0) {
                    ArrayList<Integer> img = new ArrayList<>();
                    img.add(R.mipmap.ic_guide_publish_2);
                    GuidanceUtils.setGuideView(getActivity(), R.id.rl_base_activity, img, "publishTwoImage", new int[]{DipToPixelsUtils.dipToPixels(getContext(), 147), DipToPixelsUtils.dipToPixels(getContext(), 147)});

                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The arguments must hold a type; it decides below whether the adapter is created, and the
        // adapter is only reached on paths that exist when type is 1.
        type = getArguments().getInt("type");
        // Location starts from CardFragment's static values with isFromUser false, so unless
        // changed it is sent with the city prefix.
        lat = CardFragment.lat;
        lng = CardFragment.lng;
        address = CardFragment.location;
        location.setText(address);
        city = CardFragment.city;
        if (SPUtils.getBooleanShareData("publish", false) == false && type != 0) {
            ArrayList<Integer> img = new ArrayList<>();
            img.add(R.mipmap.ic_guide_publish_1);
            GuidanceUtils.setGuideView(getActivity(), R.id.rl_base_activity, img, "publish", new int[]{DipToPixelsUtils.dipToPixels(getContext(), 147), DipToPixelsUtils.dipToPixels(getContext(), 147)});
        }
        if (type == 1) {
            adapter = new PublishImgAdapter();
            adapter.setOnAddImgListener(new PublishImgAdapter.OnAddImgListener() {
                @Override
                public void onAdd() {
                    // The picker asks only for the free slots, e.g. with one image already picked
                    // it requests two; at three nothing opens.
                    if (imgPaths.size() != MAX_IMAGE_COUNT) {
                        Picker.from(PublishFragment.this)
                                .count(MAX_IMAGE_COUNT - imgPaths.size())
                                .enableCamera(true)
                                .setEngine(new GlideEngine())
                                .forResult(REQUEST_CODE_CHOOSE);
                    }
                }
            });
            adapter.setOnDeleteListener(new PublishImgAdapter.OnDeleteListener() {
                @Override
                public void onDelete(String path) {
                    // Relies on imgPaths and uris being index-aligned, so removing the same index
                    // from both drops exactly one image.
                    int index = imgPaths.indexOf(path);
                    imgPaths.remove(index);
                    uris.remove(index);
                    adapter.addData(uris);
                }
            });
            // A one-row horizontal grid; the ItemTouchHelper built from DragItemHelper adds drag
            // handling to its items.
            publishImgContainer.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
            publishImgContainer.setAdapter(adapter);
            ItemTouchHelper.Callback callback = new DragItemHelper();
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(publishImgContainer);
        } else {
            publishImgContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, so registration is guarded against registering twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpdate(Event event) {
        // A location from CREATE_NEW_LOCATION sets isFromUser, so the address is sent without the
        // city prefix; the icons are not swapped here.
        if (event.what == EventSource.CREATE_NEW_LOCATION) {
            isFromUser = true;
            address = (String) event.obj;
            location.setText(address);
        }
    }
}
