/*
 * Facade the app calls for remote data: each data method builds a fresh API object with the stored
 * Context and returns its result. getInstance creates a new DataService on every call, so nothing
 * is shared beyond the Context. The home banner, operate banner and home list methods swallow any
 * exception and return an empty list; every other method lets the API's exceptions reach the
 * caller.
 */
package com.jalsalia.vshitao.data;

import android.content.Context;

import com.jalsalia.vshitao.data.api.AdvertisementAPI;
import com.jalsalia.vshitao.data.api.AppStartInfoAPI;
import com.jalsalia.vshitao.data.api.HomelipsAPI;
import com.jalsalia.vshitao.data.api.ProductInfoAPI;
import com.jalsalia.vshitao.data.api.ReminderAPI;
import com.jalsalia.vshitao.data.api.UpdateAPI;
import com.jalsalia.vshitao.data.model.AdvertisementItem;
import com.jalsalia.vshitao.data.model.AppStartInfo;
import com.jalsalia.vshitao.data.model.BrandInfo;
import com.jalsalia.vshitao.data.model.ChannelInfo;
import com.jalsalia.vshitao.data.model.LvMenuItem;
import com.jalsalia.vshitao.data.model.ProductInfo;
import com.jalsalia.vshitao.data.model.ProductListInfo;
import com.jalsalia.vshitao.data.model.ProductSkuInfo;
import com.jalsalia.vshitao.data.model.ProductStock;
import com.jalsalia.vshitao.data.model.VersionInfo;

import java.util.ArrayList;

/**
 * 逻辑层接口汇总
 * 
 */
public class DataService {

	/**
	 * Not a singleton: returns a new object each time, holding only the given Context.
	 */
	public static DataService getInstance(Context ctx) {
		return new DataService(ctx);
	}

	private DataService(Context ctx) {
		mContext = ctx;
	}

	Context mContext;

	/**
	 * refUrl is a path that ProductInfoAPI appends to the app domain; an empty value makes it
	 * throw.
	 */
	public ChannelInfo getBrandList(String refUrl) throws Exception {
		return new ProductInfoAPI(mContext).getBrandList(refUrl);
	}

	// 获取首页广告图
	public ArrayList<AdvertisementItem> getFirstPageAD() throws Exception {
		ArrayList<AdvertisementItem> data = null;
		try {
			data = new AdvertisementAPI(mContext).getFirstPageAD();
		} catch (Exception e) {
			// A failure becomes an empty list, so callers render no banners instead of handling an
			// error, but cannot tell a failure from a truly empty response.
			data = new ArrayList<AdvertisementItem>();
		}
		return data;
	}

	// 获取底部运营推广图
	public ArrayList<AdvertisementItem> getOperateAD() throws Exception {
		ArrayList<AdvertisementItem> data = null;
		try {
			data = new AdvertisementAPI(mContext).getOperateAD();
		} catch (Exception e) {
			data = new ArrayList<AdvertisementItem>();
		}
		return data;
	}

	// 获取开机启动广告图
	public ArrayList<AdvertisementItem> getAppStartAD() throws Exception {
		// Unlike the two banner methods above, failures here reach the caller.
		return new AdvertisementAPI(mContext).getAppStartAD();
	}

	/**
	 * 获取品牌商品列表
	 * 
	 * @param brand_id
	 * @param page_number
	 * @param page_limit
	 * @param cat_id
	 * @param filter_stock
	 * @param sort
	 * @param size_name
	 * @param warehouse
	 * @return
	 * @throws Exception
	 */
	public ProductListInfo getProducts(String brand_id, int page_number, int page_limit, String cat_id,
			int filter_stock, int sort, String size_name, String warehouse) throws Exception {
		// sort is an integer code translated by ProductInfoAPI: 1 and 2 sort by price ascending or
		// descending, 3 and 4 by discount; any other value sends an empty sort.
		return new ProductInfoAPI(mContext).getBrandInfo(brand_id, page_number, page_limit, cat_id, filter_stock, sort,
				size_name, warehouse);
	}

	/**
	 * 获取商品详情
	 * 
	 * @param gid
	 * @return
	 * @throws Exception
	 */
	public ProductInfo getProductDetail(String gid) throws Exception {
		return new ProductInfoAPI(mContext).getProductDetail(gid);
	}

	public ArrayList<ProductSkuInfo> getProductSkuInfo(String productId) throws Exception {
		return new ProductInfoAPI(mContext).getProductSkuInfo(productId);
	}

	public AppStartInfo getAppInfo() throws Exception {
		return new AppStartInfoAPI(mContext).getAppInfo();
	}

	public int remind(BrandInfo brand, String phone) throws Exception {
		return new ReminderAPI(mContext).remind(brand, phone);
	}

	public VersionInfo checkUpdate() throws Exception {
		return new UpdateAPI(mContext).check();
	}

	/**
	 * 根据商品id获取库存量
	 * 
	 * @param gid
	 * @return
	 * @throws Exception
	 */
	public ProductStock getProductStock(String gid) throws Exception {
		// May return null when the response fails validation or cannot be parsed.
		return new ProductInfoAPI(mContext).getProductStock(gid);
	}

	/**
	 * 获取首页LvList
	 */
	public ArrayList<LvMenuItem> getHomelipsList() throws Exception {
		ArrayList<LvMenuItem> data = null;
		try {
			data = new HomelipsAPI(mContext).getHomelipsList();
		} catch (Exception e) {
			data = new ArrayList<LvMenuItem>();
		}
		return data;
	}

}
