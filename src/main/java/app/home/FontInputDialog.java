/*
 * Shows a full-screen dialog with a transparent window background where the user types text, picks
 * a text color from a horizontal color list, and picks a font from the files under the assets
 * folder "fonts". create puts the text and color in the arguments, keeps the starting typeface on
 * the instance, and shows the fragment. onViewCreated then applies all three to the EditText and
 * wires both lists. A color tap updates colorCode and a font tap sets the EditText's typeface, so
 * together they hold the current choice. The done button reports that choice to the listener,
 * which the caller sets on the returned fragment.
 */
package app.home;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import xdt.statussaver.downloadstatus.savestatus.adapter.trends.ColorAdapter;
import xdt.statussaver.downloadstatus.savestatus.adapter.trends.FontListAdapter;
import xdt.statussaver.downloadstatus.savestatus.R;

public class FontInputDialog extends DialogFragment {

    /**
     * Used as the fragment manager tag when create shows the dialog.
     */
    public static final String TAG = FontInputDialog.class.getSimpleName();
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";
    public static final String EXTRA_COLOR_CODE = "extra_color_code";
    public EditText inputEditText;
    public TextView confirmButton;
    public OnTextConfirmedListener listener;
    public InputMethodManager inputMethodManager;
    /**
     * Text color chosen so far: set from the arguments in onViewCreated, replaced on each color
     * tap, and passed to the listener on confirm.
     */
    public int colorCode;
    public RecyclerView fontList;
    public FontListAdapter fontAdapter;
    /**
     * Starting typeface from create, applied in onViewCreated only when non-null; later font taps
     * change the EditText, not this field.
     */
    public Typeface currentTypeface;

    
    
    /**
     * Show a dialog.
     *
     */
    public static FontInputDialog createDefault(@NonNull AppCompatActivity activity) {
        // Starts with empty text, the accent color resource and the platform default typeface, so
        // confirm reports nothing until the user types.
        return create(activity, "", ContextCompat.getColor(activity, R.color.colorAccent), Typeface.DEFAULT);
    }

    /**
     * Shows the dialog at once and returns it, so setListener on the result has to be called
     * before the user taps done for the text to be reported.
     */
    public static FontInputDialog create(@NonNull AppCompatActivity activity,@NonNull  String inputText,@ColorInt int colorCode,@Nullable Typeface currentTypeface) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        FontInputDialog fragment = new FontInputDialog();
        fragment.setArguments(args);
        // A Typeface cannot go into the arguments, so it is kept on the instance for onViewCreated.
        fragment.currentTypeface = currentTypeface;
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public FontInputDialog() {
        // Required empty public constructor
    }


    public void setListener(OnTextConfirmedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the asset file names directly under "fonts" in the order the asset manager lists
     * them; if listing throws IOException the list comes back empty.
     */
    public final ArrayList<String> loadFontNames() {
        ArrayList<String> fonts = new ArrayList<>();
        AssetManager manager = getActivity().getAssets();

        try {
            String[] list = manager.list("fonts");
            fonts.addAll(Arrays.asList(list));
        } catch (IOException e) {
        }
        return fonts;
    }

    /**
     * Builds the adapter from a fresh name listing and lays it out horizontally; a tap on an item
     * calls applyFont with its position.
     */
    public final void setUpFontList() {
        fontAdapter = new FontListAdapter(loadFontNames(), getActivity(),
                (view, position) -> applyFont(view, position));
        fontList.setAdapter(fontAdapter);
        fontList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontList.setLayoutManager(layoutManager);
    }

    /**
     * Lists the names again and takes the tapped position, relying on the same order as the
     * listing given to the adapter; position 2 loads the path "fonts/" plus the third listed name.
     * Only the EditText changes, and confirm reads the typeface back from it.
     */
    private void applyFont(View view, int i) {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts" + "/" + loadFontNames().get(i));
        inputEditText.setTypeface(typeface);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_text, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Focus is requested before the keyboard is forced open below, so typing lands in this
        // field.
        inputEditText = view.findViewById(R.id.add_text_edit_text);
        inputEditText.requestFocus();
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmButton = view.findViewById(R.id.add_text_done_tv);
        RecyclerView addTextColorPickerRecyclerView = view.findViewById(R.id.add_text_color_picker_recycler_view);

        fontList = view.findViewById(R.id.font_recycle_view);

        addTextColorPickerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        addTextColorPickerRecyclerView.setHasFixedSize(true);
        ColorAdapter colorPickerAdapter = new ColorAdapter(getActivity());
        colorPickerAdapter.setListener(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                // Stored so the confirm handler reports the last tapped color, not just shows it.
                colorCode = color;
                inputEditText.setTextColor(colorCode);
            }
        });
        addTextColorPickerRecyclerView.setAdapter(colorPickerAdapter);

        // Requires arguments set as create does; with the bare constructor getArguments returns
        // null here.
        String stringExtra = getArguments().getString(EXTRA_INPUT_TEXT);
        inputEditText.setText(stringExtra);


        // The argument color is applied before any tap, so it is what confirm reports if the user
        // picks no color.
        colorCode = getArguments().getInt(EXTRA_COLOR_CODE);
        inputEditText.setTextColor(colorCode);
        if (currentTypeface != null) {
            inputEditText.setTypeface(currentTypeface);
        }
        // Forces the keyboard up without waiting for a tap on the field.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


        setUpFontList();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the button's window token to hide the keyboard before the dialog is
                // dismissed.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dismiss();
                String inputText = inputEditText.getText().toString();

                Typeface typeface = inputEditText.getTypeface();



                // With empty text or no listener nothing is reported and the dialog simply closes.
                if (!TextUtils.isEmpty(inputText) && listener != null && typeface != null) {
                    listener.onTextConfirmed(inputText, colorCode, typeface);
                }
            }
        });
    }

    /**
     * Receives the text, color integer and typeface the EditText held when done was tapped.
     */
    public interface OnTextConfirmedListener {
        void onTextConfirmed(String inputText, int colorCode, Typeface typeface);
    }





}
