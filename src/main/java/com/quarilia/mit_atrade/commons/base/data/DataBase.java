/*
 * Abstract contract for posting a map of string parameters to an endpoint named by a suffix and
 * getting the reply back as a map, with failures raised as ExceptionThrow. Implementing
 * ConstantsResult gives subclasses the result keys and codes directly.
 */
package com.quarilia.mit_atrade.commons.base.data;

import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;

import java.util.Map;

public abstract class DataBase implements ConstantsResult {

	public abstract Map<String, Object> postMapGetObjHeaderList(String suffix, Map<String, String> keyMap, Boolean context) throws ExceptionThrow;

	public abstract Map<String, Object> postMapGetObjList(String suffix, Map<String, String> keyMap) throws ExceptionThrow;

	public abstract Map<String, Object> postMapGetObjHeaderList(String suffix, Map<String, String> keyMap, Boolean context, Boolean updateSessionID) throws ExceptionThrow;

	public abstract Map<String, Object> postWpPostObjList(String suffix, Map<String, String> keyMap) throws ExceptionThrow;

}
