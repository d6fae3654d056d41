/*
 * Builds the home screen model for a menu category, with a refresh delay of five minutes (300000
 * ms). Each load starts from an empty HomeModel and runs the category home task; for MenuItem.ACTU
 * it also runs the live video and news banner tasks in parallel. Each task copies its result into
 * the shared model under the base class lock. Once all tasks have finished, getResult settles the
 * conflict between the banner and the live videos.
 */
package be.elletec.info.loader;

import android.content.Context;

import be.elletec.info.manager.AppManager;
import be.elletec.info.model.CategoryHomeModel;
import be.elletec.info.model.CurrentDirectVideo;
import be.elletec.info.model.HomeModel;
import be.elletec.info.model.MenuItem;
import be.elletec.info.parser.CategoryHomeParser;
import be.elletec.info.parser.CurrentDirectVideoParser;
import be.elletec.info.parser.NewsBannerParser;
import be.elletec.info.webservice.DataProvider;
import be.elletec.info.webservice.WebService;
import be.elletec.info.widget.NewsBanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeLoader extends AutoRefreshParallelTaskLoader<HomeModel> {
	private static final long REFRESH_DELAY = 1000 * 60 * 5;
	private MenuItem mCategory;
	private HomeModel mHomeModel;

	public HomeLoader(Context context, MenuItem category) {
		super(context, REFRESH_DELAY);
		mCategory = category;
	}

	@Override
	protected void onInitLoading() {
		// A fresh model for each load, so values from the previous load never carry over.
		mHomeModel = new HomeModel();
	}

	@Override
	protected HomeModel getResult() {

		// Display in priority the news banner
		if(mHomeModel.getNewsBannerItems() != null && !mHomeModel.getNewsBannerItems().isEmpty()) {
			mHomeModel.setCurrentDirectVideos(null);
		}
		return mHomeModel;
	}

	private Task<CategoryHomeModel> mCategoryHomeModelTask = new Task<CategoryHomeModel>() {

		@Override
		public CategoryHomeModel onLoadInBackGround() {
			try {
				// getHomeWsUrl gives a string resource ID that getString turns into the URL; the
				// response is read through the disk cache.
				return (CategoryHomeModel) DataProvider.downloadAndParseWithDiskCache(getContext(), getContext().getString(mCategory.getHomeWsUrl()), new CategoryHomeParser());
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void onFinishedLoading(CategoryHomeModel categoryHomeModel) {
			// A failed download leaves articles, latest news, weather, sport results and home
			// video unset on the model.
			if(categoryHomeModel != null) {
				mHomeModel.setArticles(categoryHomeModel.getArticles());
				mHomeModel.setLatestNews(categoryHomeModel.getLatestNews());
				mHomeModel.setWeather(categoryHomeModel.getWeather());
				mHomeModel.setSportResults(categoryHomeModel.getSportResults());
				mHomeModel.setHomeVideo(categoryHomeModel.getHomeVideo());
			}
		}

	};

	private Task<List<CurrentDirectVideo>> mCurrentDirectVideoTask = new Task<List<CurrentDirectVideo>>() {

		@Override
		public List<CurrentDirectVideo> onLoadInBackGround() {

			try {
				List<CurrentDirectVideo> currentDirectVideoList =  DataProvider.downloadAndParse(WebService.getCurrentDirectVideoUrl(), new CurrentDirectVideoParser(AppManager.getInstance().isTablet()));
				if(currentDirectVideoList == null) {
					return null;
				}
				Collections.sort(currentDirectVideoList);
				// filter list
				return filterCurrentDirectVideos(currentDirectVideoList);

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void onFinishedLoading(List<CurrentDirectVideo> result) {
			// Only a non-empty list is stored; otherwise the field keeps its value from the fresh
			// model.
			if(result != null && !result.isEmpty()) {
				mHomeModel.setCurrentDirectVideos(result);
			}
		}

		// Keeps only entries with a channel, in their sorted order, with no check for the same
		// live ID on other channels.
		private List<CurrentDirectVideo> filterCurrentDirectVideos(List<CurrentDirectVideo> currentDirectVideos) {
			List<CurrentDirectVideo> filteredDirectVideo = new ArrayList<>();
			for (CurrentDirectVideo currentDirectVideo : currentDirectVideos) {
				if(currentDirectVideo.getChannel() != null) {
					filteredDirectVideo.add(currentDirectVideo);
				}
			}
			return filteredDirectVideo;
		}
	};

	private Task<List<NewsBanner.Item>> mNewsBannerItemsTask = new Task<List<NewsBanner.Item>>() {

		@Override
		public List<NewsBanner.Item> onLoadInBackGround() {

			try {
				return DataProvider.downloadAndParse(WebService.getNewsBannerUrl(), new NewsBannerParser());

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void onFinishedLoading(List<NewsBanner.Item> result) {
			// Stores null on failure, which getResult treats as no banner.
			mHomeModel.setNewsBannerItems(result);
		}
	};

	@Override
	protected ParallelTask[] getTasks() {
		List<ParallelTask> listTasks = new ArrayList<>(3);
		listTasks.add(mCategoryHomeModelTask);
		// Other categories load only the category home data.
		if(mCategory == MenuItem.ACTU) {
			listTasks.add(mCurrentDirectVideoTask);
			listTasks.add(mNewsBannerItemsTask);
		}
		return listTasks.toArray(new ParallelTask[listTasks.size()]);
	}
}
