package com.talritor.tvguide;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The banner of the recommend page: one picture per recommended programme (category "-1"),
 * repeated LOOPCOUNT times so the pager can keep scrolling forward. A picture comes from the
 * cache or is downloaded as a main-recommend icon; a tap opens the programme's details.
 */
public final class RecommPagerAdapter extends PagerAdapter {
	public static final int LOOPCOUNT = 1000;

	private Activity activity;
	private List programs;
	private ImageLoadCallback callback;
	private ImageLoader imageLoader;
	private ImageView[] views;
	private int[] positions;

	public RecommPagerAdapter(Activity activity, List programs, ImageLoadCallback callback) {
		MobeeLog.logAlloc(this);
		this.activity = activity;
		this.programs = programs;
		this.callback = callback;
		this.imageLoader = new ImageLoader(
				ImageUtil.loadRoundedBitmap(activity, R.drawable.main_program_guide_high_light_background, 8.0F),
				new MainRecommIconPath());
		this.views = new ImageView[programs.size()];
		this.positions = new int[programs.size()];
	}

	@Override
	public final int getCount() {
		return programs.isEmpty() ? 0 : LOOPCOUNT;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		int index = position % programs.size();
		if (views[index] == null) {
			ImageView view = new ImageView(activity);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			final ProgramDefinitionItem program = (ProgramDefinitionItem) programs.get(index);
			view.setTag(program);
			view.setContentDescription(program.name);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onItemSelected(program);
				}
			});
			String iconId = (program.iconId != null && program.iconId.length() > 0) ? program.iconId : program.programId;
			callback.loadImage(view, iconId, IconType.MainRecomm, imageLoader);
			views[index] = view;
		}
		// The few slots are shared by all pager positions; a slot still attached elsewhere is moved.
		if (views[index].getParent() != null) {
			((ViewGroup) views[index].getParent()).removeView(views[index]);
		}
		container.addView(views[index]);
		positions[index] = position;
		return views[index];
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// A shared slot already moved to a newer position stays attached.
		if (positions[position % programs.size()] == position) {
			container.removeView((View) object);
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Drops the cached banner pictures.
	 */
	public final void release() {
		for (int i = 0; i < programs.size(); i++) {
			ProgramDefinitionItem program = (ProgramDefinitionItem) programs.get(i);
			imageLoader.recycleViewIcon((program.iconId != null && program.iconId.length() > 0) ? program.iconId : program.programId);
		}
		views = new ImageView[programs.size()];
		positions = new int[programs.size()];
	}

	/**
	 * Main-recommend pictures are stored where IconDownloadManager saves them.
	 */
	private static final class MainRecommIconPath implements KeyConverter {
		@Override
		public String translate(String keycode) {
			return AppStorage.getMainProgramGuideIconPath(keycode);
		}
	}
}
