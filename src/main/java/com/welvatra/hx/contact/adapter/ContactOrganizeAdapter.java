/*
 * Adapter that binds a list of PersonBean entries to list rows, where each entry is shown either
 * as an organization or as a person. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag, then picks a branch by whether the bean has a non-empty group id. Group rows show a
 * child count queried from PersonService. Person rows show the mobile number, a parent name looked
 * up through PersonService, and an avatar loaded from local storage by the ImageLoader singleton.
 * setDataChanged replaces the backing list and asks the list to redraw.
 */
package com.welvatra.hx.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.PersonService;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 组织架构适配器
 * 
 */
public class ContactOrganizeAdapter extends BaseAdapter {
	private List<PersonBean> _personList;
	private Context _context;

	/**
	 * Process-wide singleton; the constructor configures it before any row is bound.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private PersonService personService;

	public ContactOrganizeAdapter(List<PersonBean> personBeans, Context context) {
		super();
		this._personList = personBeans;
		this._context = context;

		// Rows show a stub portrait while loading and a default avatar for an empty URI, cache in
		// memory and on disk, and draw bitmaps with rounded corners of radius 10.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_portrait)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(10))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		personService = new PersonService(context);
	}

	@Override
	public int getCount() {
		return this._personList.size();
	}

	@Override
	public Object getItem(int position) {
		return this._personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so the same id can point at a different bean after
		// setDataChanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonBean p = _personList.get(position);

		ViewHolder holder;
		// Views are inflated only when no recycled row is offered; the holder in the tag avoids
		// repeating findViewById on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.contact_organize_item, null);
			holder = new ViewHolder();
			holder.contactFirstLetterText = (ImageView) convertView
					.findViewById(R.id.contact_firstLetter_text);
			holder.contactUserNameText = (TextView) convertView
					.findViewById(R.id.contact_userName_text);
			holder.contactPhoneNumText = (TextView) convertView
					.findViewById(R.id.contact_phoneNum_text);
			holder.contactPostText = (TextView) convertView
					.findViewById(R.id.contact_post_text);
			holder.departmentCountView = (TextView) convertView
					.findViewById(R.id.departmentCountView);
			holder.contactArrow = (ImageView) convertView
					.findViewById(R.id.imgContactArrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A group id that is neither null nor empty marks an organization row.
		if (p.getGroupId() != null && !"".equals(p.getGroupId())) {
			// Runs a query on every bind; with three children the row reads, for example, "Sales
			// (3)".
			List<PersonBean> children = personService.queryChildOrg(p.getGroupId());
			holder.contactArrow.setVisibility(View.VISIBLE);
			holder.contactUserNameText.setText(p.getName() + " (" + children.size()
					+ ")");
			holder.contactPhoneNumText.setVisibility(View.GONE);
			holder.contactPostText.setVisibility(View.GONE);

			holder.contactFirstLetterText
					.setImageResource(R.drawable.default_organization);
		} else {
			// A recycled row may come from the group branch, so visibility is set explicitly here
			// rather than assumed.
			holder.departmentCountView.setVisibility(View.GONE);
			holder.contactArrow.setVisibility(View.GONE);
			holder.contactUserNameText.setText(p.getName());
			holder.departmentCountView.setText(p.getText());
			// The phone line appears only when the mobile is not the empty string.
			if (!"".equals(p.getMobile())) {
				holder.contactPhoneNumText.setVisibility(View.VISIBLE);
				holder.contactPhoneNumText.setText(p.getMobile());
			} else {
				holder.contactPhoneNumText.setVisibility(View.GONE);
			}

			// The parent name is looked up only for a non-empty parent id.
			if (!"".equals(p.getParentId())) {
				String parentName = personService.queryPersonParentN(p.getParentId());
				holder.contactPostText.setVisibility(View.VISIBLE);
				holder.contactPostText.setText(parentName);
			} else {
				holder.contactPostText.setVisibility(View.GONE);
				holder.contactPostText.setText("");

			}

			// Only the part after the last '/' is kept, so "a/b/c.jpg" becomes "c.jpg" under the
			// HeadAvatar folder; with no '/' lastIndexOf gives -1 and the whole string is used.
			imageLoader.displayImage(
					"file://" + Constants.SAVE_IMAGE_PATH + "HeadAvatar/"
							+ p.getAvatar().substring(
									p.getAvatar().lastIndexOf("/") + 1,
									p.getAvatar().length()),
					holder.contactFirstLetterText, options);
		}
		return convertView;
	}

	private static class ViewHolder {
		public ImageView contactFirstLetterText, contactArrow;
		public TextView contactUserNameText, contactPhoneNumText,
				contactPostText, departmentCountView;
	}

	/**
	 * 更新列表
	 */
	public void setDataChanged(List<PersonBean> newList) {
		// The list reference itself is stored, so later changes to that list reach the adapter.
		this._personList = newList;
		this.notifyDataSetChanged();
	}
}
