/*
 * Collects request parameters in a key-sorted map and signs them. The constructor stamps "ts" with
 * the current time. addParam and its wrappers add trimmed pairs. getReqURLMap adds "apiKey", then
 * makeSign appends an MD5 "apiSign" over the sorted values plus the API secret.
 */
package com.synerel.session.utils;

import com.synerel.session.config.Config;
import com.synerel.session.request.param.BaseParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Comparator;
import java.util.TreeMap;

public class ParametersUtils{
    /**
     * Keys sort by plain string order, so the signature input order depends only on the key names,
     * not on the order they were added.
     */
    private TreeMap<String, String> params = new TreeMap<String, String>(new Comparator<Object>() {

        @Override
        public int compare(Object lhs, Object rhs) {
            if (lhs == null || rhs == null) {
                return 0;
            }
            String lhsStr = String.valueOf(lhs);
            String rhsStr = String.valueOf(rhs);
            return lhsStr.compareTo(rhsStr);
        }
    });
    
    public ParametersUtils(BaseParam param){
    	// The param argument is not read; only the timestamp is added here.
    	addStringParam("ts", System.currentTimeMillis());
    }

	public TreeMap<String, String> getReqURLMap(Object... objs) {
		BaseParam param = new BaseParam();
		addStringParam("apiKey", Config.API_KEY);
		
		// Signing must come last: a parameter added after this call is not covered by apiSign.
		makeSign(params, Config.API_SECRET, param.get_input_charset());
		return params;
	}

    public void addParam(String k, String v) {
        if (k == null || "".equals(k)) {
            return;
        }
        if (v == null) {
            return;
        }
        params.put(k.trim(), v.trim());
    }

    
    public void addStringParam(String k, String v) {
        addParam(k, v);
    }

    /**
     * v must be non-null, since toString is called before addParam's null check.
     */
    public void addStringParam(String k, Number v) {
        addParam(k, v.toString());
    }

    public void makeSign(TreeMap<String, String> params, String apiSecret, String val){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] src = null;
        try {
            // The values are joined in key order with no separators. For example, {apiKey:"k",
            // ts:"100"} with secret "s" hashes the bytes of "k100s".
            for (String k : params.keySet()) {
                baos.write(params.get(k).getBytes(val));
            }
            baos.write(apiSecret.getBytes(val));

            src = baos.toByteArray();
            baos.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String apiSign = Md5Util.makeMd5Sum(src);
        // apiSign goes into the same map, so it is returned alongside the parameters it signs.
        addStringParam("apiSign", apiSign);
    }

}
