/*
 * Builds share text from productList's brand. SHARE_TYPE_WX_ZONE puts the name and discount into
 * the title alone, while other types put the name in the title and the discount in the content.
 * The image comes from goodListImage when present, and the url is built from brandId.
 */
package com.jalsalia.vshitao.ui.share;

import android.content.Context;

import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.data.model.ProductListInfo;
import com.jalsalia.vshitao.util.ImageUrlGen;

public class ShareBrand extends ShareBaseItem {
	ProductListInfo productList;
	public ShareBrand(Context context,ProductListInfo productList) {
		super(context);	
		this.productList = productList;
	}

	@Override
	protected void updateInfo(){
		if (type == ShareHelper.ShareType.SHARE_TYPE_WX_ZONE) {
			title = String.format("%s低至%s,火热抢购中！",productList.brand.brandName, productList.brand.agio);
		} else {
			title = productList.brand.brandName;

			content =String.format("低至%s，火热抢购中！", productList.brand.agio);
		}
		
		if (productList.brand.goodListImage != null) {
			shareImage = ShareHelper.createShareImg(context,ImageUrlGen.gen(productList.brand.goodListImage));
		}
		url = getSharefromatUrl();
	}

	private String getSharefromatUrl() {
		// The placeholders take brandId and then the current warehouse from AppConfig.
		String formatStr = "http://m.shop.example/store/brand?brandId=%s&wareHouse=%s";
		String contnetUrl = String.format(formatStr, productList.brand.brandId,
				AppConfig.getInstance().getWareHouse());
		return contnetUrl;
	}

}
