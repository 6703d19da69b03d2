/*
 * Shows a per-brand setup guide: a brand label and up to five guide images for one of five phone
 * brands, chosen from a drop-down popup, plus buttons to open settings, open the auto-start page
 * for the chosen brand, or go back. The starting index comes from AdManager.getPrekeySysType().
 * Every change of selectedOption goes through updateGuide, which sets the label and fills or hides
 * the image views from the guideImageResIds row at that index. ButterKnife binding must finish and
 * guideImages must be filled before updateGuide first runs.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.prefs.AdManager;
import app.share.TaskRunner;
import app.share.Navigator;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;

public class AutoStartActivity extends BaseActivity {

    @BindView(R.id.f2)
    public TextView tvSelectPhone;
    @BindView(R.id.et)
    public ImageView ivGuideOne;
    @BindView(R.id.ev)
    public ImageView ivGuideTwo;
    @BindView(R.id.eu)
    public ImageView ivGuideThree;
    @BindView(R.id.es)
    public ImageView ivGuideFour;
    @BindView(R.id.er)
    public ImageView ivGuideFive;

    /**
     * Index into guideImageResIds: 0 to 4 pick a brand row, and 5 hides all guide images. The
     * initial 1 is overwritten in onCreate.
     */
    public int selectedOption = 1;
    public ImageView[] guideImages;
    /**
     * Rows are indexed by selectedOption and hold 3, 3, 5, 4 and 4 images. updateGuide shows as
     * many image views as a row has and hides the rest, so no row may exceed the five views.
     */
    public int[][] guideImageResIds = new int[][]{
            new int[]{R.drawable.guide_samsung_1, R.drawable.guide_samsung_2, R.drawable.guide_samsung_3},
            new int[]{R.drawable.guide_huawei_1, R.drawable.guide_huawei_2, R.drawable.guide_huawei_3},
            new int[]{R.drawable.guide_vivo_1, R.drawable.guide_vivo_2, R.drawable.guide_vivo_3, R.drawable.guide_vivo_4, R.drawable.guide_vivo_5},
            new int[]{R.drawable.guide_oppo_1, R.drawable.guide_oppo_2, R.drawable.guide_oppo_3, R.drawable.guide_oppo_4},
            new int[]{R.drawable.guide_xiaomi_1, R.drawable.guide_xiaomi_2, R.drawable.guide_xiaomi_3, R.drawable.guide_vivo_5},
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_start);
        ButterKnife.bind(this);

        // Array order decides placement: row entry i goes to guideImages[i]. The views come from
        // ButterKnife.bind above, so this must follow it.
        guideImages = new ImageView[5];
        guideImages[0] = ivGuideOne;
        guideImages[1] = ivGuideTwo;
        guideImages[2] = ivGuideThree;
        guideImages[3] = ivGuideFour;
        guideImages[4] = ivGuideFive;

        // A stored value of 5 makes updateGuide hide every image and leave the label as the layout
        // set it.
        selectedOption = AdManager.getPrekeySysType();

        updateGuide();
    }

    @OnClick({R.id.dx, R.id.e4, R.id.e6, R.id.f2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dx:
                Navigator.openSettings(this);
                break;
            case R.id.e4:
                // Passes the current selectedOption so the auto-start page matches the brand
                // picked.
                Navigator.openAutoStart(this, selectedOption);
                break;
            case R.id.e6:
                goBack();
                break;
            case R.id.f2:
                showPhoneMenu(view);
                break;
            default:
                break;
        }
    }

    /**
     * The choose methods set the same brand label that updateGuide sets for their index, so
     * calling both is redundant but consistent.
     */
    private void chooseSamsung(PopupWindow popupWindow, View v) {
        selectedOption = 0;
        tvSelectPhone.setText(R.string.samsung);
        updateGuide();
        popupWindow.dismiss();
    }

    private void chooseHuawei(PopupWindow popupWindow, View v) {
        selectedOption = 1;
        tvSelectPhone.setText(R.string.huawei);
        updateGuide();
        popupWindow.dismiss();
    }

    private void chooseVivo(PopupWindow popupWindow, View v) {
        selectedOption = 2;
        tvSelectPhone.setText(R.string.vivo);
        updateGuide();
        popupWindow.dismiss();
    }

    private void chooseOppo(PopupWindow popupWindow, View v) {
        selectedOption = 3;
        tvSelectPhone.setText(R.string.oppo);
        updateGuide();
        popupWindow.dismiss();
    }

    private void chooseXiaomi(PopupWindow popupWindow, View v) {
        selectedOption = 4;
        tvSelectPhone.setText(R.string.xiaomi);
        updateGuide();
        popupWindow.dismiss();
    }

    /**
     * Builds a focusable popup as wide as the clicked label and 180 dp tall, shown below it but
     * shifted up 42 dp so it overlaps the label. The transparent background and outside-touchable
     * setting let a tap outside close it. Each brand row calls its choose method, which updates
     * the guide and dismisses this popup.
     */
    public final void showPhoneMenu(View view) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popup_phone_brand, null);

        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                view.getWidth(),
                TaskRunner.dpToPx(AutoStartActivity.this, 180), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(view, 0, TaskRunner.dpToPx(AutoStartActivity.this, -42));

        // Each listener captures this popupWindow, so a choice closes the same instance it came
        // from.
        popupView.findViewById(R.id.

                wi).

                setOnClickListener(v ->

                        chooseSamsung(popupWindow, v)

                );

        popupView.findViewById(R.id.

                wg).

                setOnClickListener(v ->

                        chooseHuawei(popupWindow, v)

                );

        popupView.findViewById(R.id.

                wj).

                setOnClickListener(v ->

                        chooseVivo(popupWindow, v)

                );
        popupView.findViewById(R.id.

                wh).

                setOnClickListener(v ->

                        chooseOppo(popupWindow, v)

                );
        popupView.findViewById(R.id.

                wk).

                setOnClickListener(v ->

                        chooseXiaomi(popupWindow, v)

                );
    }

    /**
     * Mode 5 hides all five images and returns early, without touching the label. Indices 0 to 4
     * set the label and then fill the image views in order.
     */
    public void updateGuide() {

        if (selectedOption == 5) {

            for (int imgIndex = 0; imgIndex < guideImages.length; imgIndex++) {
                guideImages[imgIndex].setVisibility(View.GONE);
            }
            return;
        }

        switch (selectedOption) {
            case 0:
                tvSelectPhone.setText(R.string.samsung);
                break;
            case 1:
                tvSelectPhone.setText(R.string.huawei);
                break;
            case 2:
                tvSelectPhone.setText(R.string.vivo);
                break;
            case 3:
                tvSelectPhone.setText(R.string.oppo);
                break;
            case 4:
                tvSelectPhone.setText(R.string.xiaomi);
                break;
            default:
                break;
        }
        // Example: index 3 has four images, so views 0 to 3 get them and become visible, and view
        // 4 is hidden.
        for (int iImage = 0; iImage < guideImages.length; iImage++) {
            if (iImage < guideImageResIds[selectedOption].length) {
                guideImages[iImage].setImageResource(guideImageResIds[selectedOption][iImage]);
                guideImages[iImage].setVisibility(View.VISIBLE);
            } else {
                guideImages[iImage].setVisibility(View.GONE);
            }
        }
    }
}
