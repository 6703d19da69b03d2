/*
 * Hosts a two-page ViewPager under a TabLayout, with the status list and the saved list as pages,
 * plus a top-right button that toggles a popup of three options. Each option sends a fixed code
 * (777, 999 or 888) to whichever page is current. Page 0 gets it through setStatusType and the
 * other page through setSourceType. currentMode holds a separate code, which setMode and a
 * successful result for request 102 push to the current page. Views are bound in onViewCreated
 * before setupTabs runs, and unbound in onDestroyView after the popup is dismissed.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import xdt.statussaver.downloadstatus.savestatus.adapter.trends.TabPagerAdapter;
import app.base.fragment.BaseFragment;
import app.base.fragment.BaseLayoutFragment;
import app.home.DownloadFragment;
import app.home.StatusListFragment;
import app.share.PackageUtils;
import app.share.ScreenUtils;
import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;

/**
 * 首页，包含两个子 tab，右上角按钮弹出下拉菜单
 */
public class MainFragment extends BaseFragment {

    /**
     * Set in onViewCreated and used in onDestroyView; unbinding twice throws
     * IllegalStateException.
     */
    public Unbinder unbinder;

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.ibStatus)
    public ImageButton ibStatus;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * Holds the children in the order status list, saved list, so adapter position 0 is the status
     * page.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * Built once from string resources and reused by later setupTabs calls on the same fragment
     * instance.
     */
    public String[] titles;

    // 两个子 fragment
    public StatusListFragment statusFragment;
    public DownloadFragment savedFragment;

    /**
     * Only the latest popup is kept; it closes on a second button tap, on choosing an option, or
     * when the view is destroyed.
     */
    public PopupWindow popupWindow;

    /**
     * 布局资源
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onLazyLoad() {
        applyPendingCount();
    }

    /**
     * 可见状态
     */
    @Override
    public void onVisible() {
        super.onVisible();
    }

    /**
     * Does nothing while detached; otherwise moves the pending count into the applied count and
     * resets pending, e.g. pending 3 and applied 1 become applied 3 and pending 0.
     */
    public final void applyPendingCount() {
        if (!isAdded()) {
            return;
        }
        MApp.appliedCount = MApp.pendingCount;
        MApp.pendingCount = 0;
    }

    /**
     * Starts at the code option one sends; applyOption leaves it unchanged, only setMode writes
     * it.
     */
    public int currentMode = 777;

    public final void setupTabs() {
        if (null == titles) {
            String listTab = getString(R.string.tab_whatsapp_list);
            String savedTab = getString(R.string.title_saved_list);
            titles = new String[]{listTab, savedTab};
        }
        // New child instances on every call, so after the view is recreated these fields point at
        // the pair handed to the new adapter.
        statusFragment = StatusListFragment.newInstance();
        savedFragment  = DownloadFragment.newInstance();

        ArrayList<BaseLayoutFragment> fragments = new ArrayList<>();
        fragments.add(statusFragment);
        fragments.add(savedFragment);

        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // False turns off auto refresh on adapter data changes; the tabs are linked before the
        // adapter is set.
        tabLayout.setupWithViewPager(viewPager, false);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Titles go on the tabs present after the adapter is attached; getTabAt must find a tab at
        // each of the titles.length positions.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        int color = getResources().getColor(R.color.grey_300);
        tabLayout.setTabRippleColor(ColorStateList.valueOf(color));

        ibStatus.setOnClickListener(v -> showOptionsPopup(v));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 with RESULT_OK re-pushes currentMode to the current page.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            setMode(currentMode);
        }
    }

    // ================================================================
    // Fragment lifecycle
    // ================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (popupWindow != null) popupWindow.dismiss();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before setupTabs, which reads tabLayout, viewPager and ibStatus.
        unbinder = ButterKnife.bind(this, view);
        setupTabs();
    }

    // ================================================================
    // 右上角弹出菜单
    // ================================================================

    public final void showOptionsPopup(View anchor) {
        // getActivity() is used without a check, so this expects the fragment to be attached.
        if (getActivity().isFinishing()) return;

        // A tap while the popup is showing closes it instead of opening a second one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        View popupView = getLayoutInflater().inflate(R.layout.popup_menu_layout, null);
        TextView optionOne   = popupView.findViewById(R.id.option1);
        TextView optionTwo   = popupView.findViewById(R.id.option2);
        TextView optionThree = popupView.findViewById(R.id.option4);
        optionOne.setOnClickListener(this::onOptionOneClicked);
        optionTwo.setOnClickListener(this::onOptionTwoClicked);
        optionThree.setOnClickListener(this::onOptionThreeClicked);
        // Half the screen width, e.g. 540px on a 1080px-wide screen; the height wraps the content.
        int popupWidth = ScreenUtils.getScreenWidth(getActivity()) / 2;
        popupWindow = new PopupWindow(popupView, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even one with no bitmap, together with outside-touchable and
        // focusable lets a touch outside or Back close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setFocusable(true);
        popupWindow.setElevation(4.0f);
        popupWindow.update();
        // The offsets are 8dp from the end edge and 124dp
        // from the top.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.END,
                PackageUtils.dpToPx(getContext(), 8f),
                PackageUtils.dpToPx(getContext(), 124f));
    }

    private void onOptionOneClicked(View view) {
        applyOption(777);
    }

    private void onOptionTwoClicked(View view) {
        applyOption(999);
    }

    private void onOptionThreeClicked(View view) {
        applyOption(888);
    }

    // ================================================================
    // 模式切换（右上角菜单选择）
    // ================================================================

    public final void applyOption(int type) {
        // 根据当前 viewPager 位置决定下发给哪个子 tab
        int position = viewPager.getCurrentItem();
        // The null checks make an option a no-op if setupTabs has not yet created the children.
        if (position == 0) {
            if (statusFragment != null) statusFragment.setStatusType(type);
        } else {
            if (savedFragment != null) savedFragment.setSourceType(type);
        }
        if (popupWindow != null) popupWindow.dismiss();
    }

    /** 根据当前页刷新对应子列表 */
    public void refreshCurrentTab() {
        // Unlike applyOption this has no null checks, so setupTabs must have run first.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            statusFragment.setStatusType(currentMode);
        } else {
            savedFragment.setSourceType(currentMode);
        }
    }

    /**
     * 设置模式并刷新当前子列表
     */
    public void setMode(int mode) {
        currentMode = mode;
        refreshCurrentTab();
    }

}
