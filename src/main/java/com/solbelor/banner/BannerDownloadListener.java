/*
 * Handles a click on a row's download button: it starts the download of that row's game, then
 * reports the click to AdClient with value 1 on the calling thread.
 */
package com.solbelor.banner;

import android.view.View;

import com.solbelor.remote.client.AdClient;
import com.solbelor.remote.exception.RemoteException;
import com.solbelor.util.DeviceUtil;

final class BannerDownloadListener implements View.OnClickListener
{

	final BannerListAdapter adapter;

	/**
	 * Indexes adapter.items and is fixed when getView builds the row.
	 */
	private final int position;

	BannerDownloadListener(final BannerListAdapter adapter, final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(final View v)
	{
		DownloadHelper.startDownload(this.adapter.context, ((BannerItem) this.adapter.items.get(this.position)).info.downloadUrl,
				((BannerItem) this.adapter.items.get(this.position)).info.downloadType);

		// A failed report is only printed, because the download has already been started.
		try
		{
			AdClient.instance.submitClick(this.adapter.context.getPackageName(),
					DeviceUtil.getAndroidId(this.adapter.context), ((BannerItem) this.adapter.items
							.get(this.position)).info.packageName, 1);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

	}

}
