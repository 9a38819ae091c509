/*
 * Product and brand endpoints: each method builds a URLGenerator on a BaseDomain endpoint, or on
 * the app domain plus a path, performs a GET and maps the JSON to model objects. Error handling
 * differs by method: some throw InvalidUserTokenException for code 90003 or ServerErrorException
 * for missing data, some return null when validation fails, and the stock lookup swallows parse
 * errors. Both brand-list methods also mark upcoming brands the user has subscribed to by setting
 * isBooked.
 */
package com.jalsalia.vshitao.data.api;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.common.exception.InvalidUserTokenException;
import com.jalsalia.vshitao.common.exception.ServerErrorException;
import com.jalsalia.vshitao.data.common.BaseDomain;
import com.jalsalia.vshitao.data.common.BaseHttpClient;
import com.jalsalia.vshitao.data.common.URLGenerator;
import com.jalsalia.vshitao.data.model.BrandInfo;
import com.jalsalia.vshitao.data.model.BrandListModel;
import com.jalsalia.vshitao.data.model.ChannelInfo;
import com.jalsalia.vshitao.data.model.ProductDetailModel;
import com.jalsalia.vshitao.data.model.ProductInfo;
import com.jalsalia.vshitao.data.model.ProductListInfo;
import com.jalsalia.vshitao.data.model.ProductListModel;
import com.jalsalia.vshitao.data.model.ProductSkuInfo;
import com.jalsalia.vshitao.data.model.ProductStock;
import com.jalsalia.vshitao.data.push.mqtt.Constants;
import com.jalsalia.vshitao.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API调用
 * 
 */
public class ProductInfoAPI extends BaseHttpClient {

	public ProductInfoAPI(Context context) {
		super(context);
	}

	/**
	 * 获取所有品牌列表信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public ChannelInfo getBrandList() throws Exception {
		URLGenerator urlGen = new URLGenerator(BaseDomain.API_BRAND_LIST_INFO);
		// 调用api
		String data = doGet(urlGen);
		// 解析数据
		try {
			if (validateMessage(data)) {
				JSONObject jsonObject = new JSONObject(data);
				String value = jsonObject.get("data").toString();
				ChannelInfo info = (ChannelInfo) JsonUtils.parseJson2Obj(value, ChannelInfo.class);

				// Counts subscribed ids so the marking loop can stop once each has matched.
				// Example: two subscribed ids and ten upcoming brands whose third and fifth
				// entries match; the count goes 2, 1, 0 and the method returns after the fifth
				// brand without scanning the rest.
				int subscribe_count = 0;
				if (info.subscribedBrand != null && info.subscribedBrand.length > 0) {
					subscribe_count = info.subscribedBrand.length;
				}
				if (subscribe_count > 0) {
					for (BrandInfo bi : info.upcomingBrand) {
						for (String id : info.subscribedBrand) {
							// Null or empty brand ids never match, and the inner break lets one
							// upcoming brand use up at most one subscribed id.
							if (bi.brandId != null && bi.brandId.length() > 0 && bi.brandId.equals(id)) {
								bi.isBooked = 1;
								subscribe_count--;
								break;
							}
						}// for

						if (subscribe_count == 0) {
							return info;
						}

					}// for
				}
				return info;
			}
		} catch (Exception e) {
			LogUtils.error("fail to parse json: \n" + data);
		}
		// Reached when validation fails or anything inside the try throws, including the parsing
		// and marking above.
		throw new ServerErrorException("\u8fd4\u56de\u6570\u636e\u5f02\u5e38");
	}

	public ChannelInfo getBrandList(String url) throws Exception {
		if (TextUtils.isEmpty(url)) {
			throw new ServerErrorException("URL null error");
		}

		// The path is appended to AppConfig.DOMAIN as given; no slash is added or removed.
		String brandUrl = AppConfig.DOMAIN + url;
		LogUtils.debug("Brandurl" + brandUrl);
		URLGenerator urlGen = new URLGenerator(brandUrl);

		urlGen.addStringParam("deviceNumber", Constants.getPullToken(mContext, "hitao_android"));

		// 调用api
		String data = doGet(urlGen);
		ChannelInfo result = null;
		LogUtils.debug("getBrandListdata" + data);
		// 解析数据
		if (validateMessage(data)) {
			JSONObject jsonObject = new JSONObject(data);
			// The whole response, not just its data field, is parsed so the model's code can be
			// checked for an expired token.
			String value = jsonObject.toString();
			BrandListModel info = (BrandListModel) JsonUtils.parseJson2Obj(value, BrandListModel.class);

			// 用户token失效
			if ("90003".equals(info.code)) {
				throw new InvalidUserTokenException();
			}

			if (info.data == null) {
				throw new ServerErrorException("\u8fd4\u56de\u6570\u636e\u5f02\u5e38");
			}

			int subscribe_count = 0;
			if (info.data.subscribedBrand != null && info.data.subscribedBrand.length > 0) {
				subscribe_count = info.data.subscribedBrand.length;
			}

			// Same marking as the overload above, but guarded against a null upcomingBrand and
			// ending with break, so the data is still returned.
			if (info.data.upcomingBrand != null && subscribe_count > 0) {
				for (BrandInfo bi : info.data.upcomingBrand) {
					for (String id : info.data.subscribedBrand) {
						if (bi.brandId != null && bi.brandId.length() > 0 && bi.brandId.equals(id)) {
							bi.isBooked = 1;
							subscribe_count--;
							break;
						}
					}// for

					if (subscribe_count == 0) {
						break;
					}

				}// for
			}
			result = info.data;
		}
		// Null only when validateMessage rejects the body; token and missing-data errors are
		// thrown, and nothing here is caught.
		return result;
	}

	/**
	 * 获取品牌商品集合
	 * 
	 * @param brand_id
	 * @return
	 * @throws Exception
	 */
	public ProductListInfo getBrandInfo(String brand_id, int page_number, int page_limit, String cat_id,
			int filter_stock, int sort, String size_name, String warehouse) throws Exception {

		// 处理排序问题
		String strSort = "";
		// Maps the integer sort code to a JSON sort object; for example, sort 3 sends
		// {"discount":"asc"}. Codes outside 1 to 4, such as 0, keep the empty string, which is
		// still added as the sort parameter.
		switch (sort) {
		case 1:
			strSort = "{\"vipshopPrice\":\"asc\"}";
			break;
		case 2:
			strSort = "{\"vipshopPrice\":\"desc\"}";
			break;
		case 3:
			strSort = "{\"discount\":\"asc\"}";
			break;
		case 4:
			strSort = "{\"discount\":\"desc\"}";
			break;
		default:
			break;
		}

		URLGenerator urlGen = new URLGenerator(BaseDomain.API_BRAND_INFO);

		urlGen.addStringParam("brandId", brand_id);
		urlGen.addStringParam("start", page_number);
		urlGen.addStringParam("limit", page_limit);
		urlGen.addStringParam("stock", filter_stock);
		urlGen.addStringParam("sort", strSort);
		urlGen.addStringParam("catId", cat_id);

		urlGen.addStringParam("sizeName", size_name);
		urlGen.addStringParam("warehouse", warehouse);

		// 调用api
		String data = doGet(urlGen);
		ProductListInfo result = null;

		// 解析数据
		if (validateMessage(data)) {
			JSONObject jsonObject = new JSONObject(data);
			String value = jsonObject.toString();
			ProductListModel resultModel = (ProductListModel) JsonUtils.parseJson2Obj(value, ProductListModel.class);

			// 用户token失效
			if ("90003".equals(resultModel.code)) {
				throw new InvalidUserTokenException();
			}

			if (resultModel.data == null) {
				throw new ServerErrorException("\u8fd4\u56de\u6570\u636e\u5f02\u5e38");
			}

			result = resultModel.data;
		}
		// Null when validation fails; code 90003 throws InvalidUserTokenException and a missing
		// data object throws ServerErrorException.
		return result;
	}

	/**
	 * 根据商品ID获取商品信息
	 * 
	 * @param productId
	 * @return
	 * @throws Exception
	 */
	public ProductInfo getProductDetail(String productId) throws Exception {
		URLGenerator urlGen = new URLGenerator(BaseDomain.API_PRODUCT_DETAIL);
		urlGen.addStringParam("gid", productId);
		String data = doGet(urlGen);
		ProductInfo result = null;
		// 解析数据
		if (validateMessage(data)) {
			JSONObject jsonObject = new JSONObject(data);
			String value = jsonObject.toString();
			ProductDetailModel resultModel = (ProductDetailModel) JsonUtils.parseJson2Obj(value,
					ProductDetailModel.class);

			// 用户token失效
			if ("90003".equals(resultModel.code)) {
				throw new InvalidUserTokenException();
			}

			if (resultModel.data == null) {
				throw new ServerErrorException("\u8fd4\u56de\u6570\u636e\u5f02\u5e38");
			}

			result = resultModel.data;
		}

		return result;
	}

	/**
	 * 根据商品ID获取商品SKU库存量
	 * 
	 * @param productId
	 * @return
	 * @throws Exception
	 */
	public ProductStock getProductStock(String productId) throws Exception {
		URLGenerator urlGen = new URLGenerator(BaseDomain.API_PRODUCT_SKU2);
		urlGen.addParam("gid", productId);
		String data = doGet(urlGen);
		ProductStock productStock = null;
		// 解析数据
		try {
			if (validateMessage(data)) {
				JSONObject jsonObject = new JSONObject(data);
				String value = jsonObject.get("data").toString();
				// Drops the first and last characters of the data text, turning a one-element
				// array "[{...}]" into "{...}" so it can be parsed as one object.
				value = value.substring(1, value.length() - 1);
				productStock = (ProductStock) JsonUtils.parseJson2Obj(value, ProductStock.class);
			}
		} catch (Exception e) {
			LogUtils.error("fail to parse json: \n" + data);
		}
		// Null when validation fails or parsing throws; only doGet errors reach the caller.
		return productStock;
	}

	/**
	 * 根据商品ID获取商品SKU信息
	 * 
	 * @param productId
	 * @return
	 * @throws Exception
	 */
	public ArrayList<ProductSkuInfo> getProductSkuInfo(String productId) throws Exception {
		URLGenerator urlGen = new URLGenerator(BaseDomain.API_PRODUCT_SKU);
		urlGen.addParam("gid", productId);
		String data = doGet(urlGen);
		ArrayList<ProductSkuInfo> infos = new ArrayList<ProductSkuInfo>();
		// An empty array gives an empty list.
		JSONArray array = (JSONArray) getData(data);
		for (int i = 0; i < array.length(); ++i) {
			ProductSkuInfo sku = new ProductSkuInfo();
			JSONObject obj = array.getJSONObject(i);
			sku.gid = obj.getString("gid");
			sku.brandId = obj.getString("brandId");
			// sizeId arrives as a string and is parsed to int; a non-numeric value throws
			// NumberFormatException out of the method.
			sku.skuId = Integer.parseInt(obj.getString("sizeId"));
			sku.skuName = obj.getString("name");
			sku.leavings = obj.getInt("leavings");
			sku.total = obj.getInt("total");
			infos.add(sku);
		}

		return infos;
	}
}
