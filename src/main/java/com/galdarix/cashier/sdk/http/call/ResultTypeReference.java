/*
 * Captures the generic type KjtHttpBaseModel<Object> for fastjson, which erasure would otherwise
 * lose.
 */
package com.galdarix.cashier.sdk.http.call;

import com.alibaba.fastjson.TypeReference;
import com.galdarix.cashier.sdk.http.helper.KjtHttpBaseModel;

class ResultTypeReference extends TypeReference<KjtHttpBaseModel<Object>> {
}
