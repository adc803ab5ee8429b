/*
 * Builds the magazine form, prefills it from `magazine` when one is set, and requests the category
 * list for the spinner. The listeners it installs all get this fragment back. Submit reads the
 * fields into a Magazine and sends it through AppServices behind a progress dialog, creating when
 * `magazine` is null and editing otherwise. The host sets `magazine`, `section` and `listener`
 * before the view is created.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.app.StringRes;
import flipboard.gui.dialog.ProgressDialogBuilder;
import flipboard.model.Magazine;
import flipboard.model.MagazineCategory;
import flipboard.service.AppServices;
import flipboard.service.MagazineEditListener;
import flipboard.service.Section;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The form that creates a magazine, or edits `magazine` of `section` when both are set: title,
 * description, category and a private switch.
 */
public class CreateMagazineFragment extends ContentFragment {
    static final Logger log = Logger.getLogger("magazine");
    final AppServices appServices = AppServices.instance;
    /**
     * The adapter is built over this same list object; its first entry is the
     * "no_category_selected" placeholder added in onCreateView.
     */
    final List<MagazineCategory> categories = new ArrayList<>();
    CategoryAdapter adapter;
    /**
     * Null until the spinner reports a selection; submit treats null like the placeholder and
     * sends no category.
     */
    MagazineCategory selectedCategory;
    CreateMagazineListener listener;
    Magazine magazine;
    Section section;
    TextView titleField;
    TextView descriptionField;
    CompoundButton privateSwitch;
    Spinner categorySpinner;
    Button createButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.create_magazine, container, false);
        titleField = (TextView) view.findViewById(IdRes.magazine_title);
        descriptionField = (TextView) view.findViewById(IdRes.magazine_description);
        privateSwitch = (CompoundButton) view.findViewById(IdRes.magazine_private);
        categorySpinner = (Spinner) view.findViewById(IdRes.magazine_category);
        createButton = (Button) view.findViewById(IdRes.magazine_create);
        titleField.addTextChangedListener(new MagazineTitleWatcher(this));
        createButton.setOnClickListener(new CreateMagazineSubmitListener(this));
        view.findViewById(IdRes.magazine_cancel).setOnClickListener(new CreateMagazineCancelListener(this));
        // The placeholder is entry 0, so the spinner shows the choose-category text until a real
        // category is picked; submit matches its id.
        categories.add(new MagazineCategory("no_category_selected", getResources().getString(StringRes.chooseCategory)));
        adapter = new CategoryAdapter(this, getActivity(), LayoutRes.category_drop_down_item, IdRes.category_drop_down_title, categories);
        categorySpinner.setAdapter(adapter);
        categorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this));
        if (magazine != null) {
            titleField.setText(magazine.title);
            descriptionField.setText(magazine.description);
            privateSwitch.setChecked(magazine.isPrivate);
            createButton.setText(StringRes.magazineSave);
        }
        // Starts enabled only for a non-empty title, e.g. enabled when editing a titled magazine
        // and disabled for a new empty form.
        createButton.setEnabled(titleField.getText().length() > 0);
        appServices.getMagazineCategories(new MagazineCategoriesCallback(this));
        return view;
    }

    /** Adds a created magazine to the account as one of its sections. */
    static void applyMagazine(Magazine magazine) {
        AppServices services = AppServices.instance;
        Section section = new Section(magazine.id, magazine.title, magazine.id, services.getCurrentUser(), true);
        section.setMagazine(magazine);
        services.getAccountService().addSection(section);
    }

    /** Sends the form: a new magazine, or the edits of the one being edited. */
    void submit() {
        // When editing, the existing Magazine object is changed in place before the request, so
        // its fields hold the new values whatever the server answers.
        Magazine edited = magazine != null ? magazine : new Magazine();
        edited.title = titleField.getText().toString();
        edited.description = descriptionField.getText().toString();
        edited.isPrivate = privateSwitch.isChecked();
        // Example: no selection yet, or the placeholder selected, sends categoryId null; a real
        // category sends its id.
        edited.categoryId = selectedCategory == null || selectedCategory.id.equals("no_category_selected") ? null : selectedCategory.id;
        ProgressDialogBuilder progress = new ProgressDialogBuilder();
        progress.setMessage(StringRes.loading_message);
        MagazineEditListener callback;
        // Create and edit differ in callback type, dialog listener and dialog tag; in both cases
        // the dialog is shown before the request starts.
        if (magazine == null) {
            callback = new CreateMagazineCallback(this);
            progress.setDialogListener(new CreateMagazineProgressListener(this, callback));
            progress.show(getFragmentManager(), "creating_magazine");
            appServices.createMagazine(edited, callback);
        } else {
            callback = new EditMagazineCallback(this);
            progress.setDialogListener(new CreateMagazineCancelDialogListener(this, callback));
            progress.show(getFragmentManager(), "editing_magazine");
            appServices.editMagazine(edited, callback);
        }
    }

    void deliverResult(Intent intent) {
        getActivity().setResult(Activity.RESULT_OK, intent);
    }
}
