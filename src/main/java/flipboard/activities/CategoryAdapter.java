package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.app.StringRes;
import flipboard.model.MagazineCategory;

import java.util.List;

/**
 * Spinner adapter for magazine categories. The entry with id "no_category_selected" stands for no
 * choice.
 */
public final class CategoryAdapter extends ArrayAdapter {
    final CreateMagazineFragment fragment;
    Context context;
    int textViewId;
    List<MagazineCategory> categories;
    int resource;

    public CategoryAdapter(CreateMagazineFragment createMagazineFragment, Context context, int resource, int textViewId, List objects) {
        super(context, resource, textViewId, objects);
        this.fragment = createMagazineFragment;
        this.context = context;
        this.resource = resource;
        this.textViewId = textViewId;
        this.categories = objects;
    }

    public final Object getItem(int position) {
        return this.categories.get(position);
    }

    /**
     * The closed spinner shows the fragment's selected category whatever the position. It shows
     * the choose-category text when none is set or the placeholder is selected.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) this.context).getLayoutInflater().inflate(LayoutRes.categorySpinnerItem, parent, false);
        }
        TextView defaultTextView = (TextView) convertView.findViewById(android.R.id.text1);
        if (this.fragment.selectedCategory == null || this.fragment.selectedCategory.id.equals("no_category_selected")) {
            defaultTextView.setText(this.fragment.getActivity().getResources().getString(StringRes.chooseCategory));
        } else {
            defaultTextView.setText(this.fragment.appServices.localizeCategory(this.fragment.selectedCategory.title));
        }
        return convertView;
    }

    /**
     * Rows are reused through a CategoryViewHolder kept in the tag, so recycled views must have
     * been inflated here.
     */
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = ((Activity) this.context).getLayoutInflater().inflate(this.resource, parent, false);
            holder = new CategoryViewHolder();
            holder.title = (TextView) convertView.findViewById(this.textViewId);
            holder.checkmark = convertView.findViewById(IdRes.categoryCheckmark);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        MagazineCategory category = this.categories.get(position);
        // The placeholder title is shown as it is. Other titles go through localizeCategory.
        if (category.id.equals("no_category_selected")) {
            holder.title.setText(category.title);
            // The placeholder entry is checked while no other category is selected
            holder.checkmark.setVisibility(category != this.fragment.selectedCategory && this.fragment.selectedCategory != null ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.title.setText(this.fragment.appServices.localizeCategory(category.title));
            // Selection is compared by identity, not equals. An invisible checkmark keeps its space.
            holder.checkmark.setVisibility(category != this.fragment.selectedCategory ? View.INVISIBLE : View.VISIBLE);
        }
        return convertView;
    }
}
