/*
 * Helpers for strings and request parameters. toSignString turns a parameter map into a sorted
 * "key=value&..." string. validateParams checks a parameter map against per-name and per-type
 * rules and returns a result object holding a code and description. The smaller helpers convert
 * bytes, copy object fields into maps and match mobile, ID-card and email formats. toSignString
 * and JsonOperation both use objectToMap to flatten User and Enterprise values, and validateParams
 * applies the format checks to their contact fields.
 */
package com.renlelio.mshield.sof.utils;

import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ParamConstant;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;
import java.util.Set;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 根据参数名称以字典表顺序排序 生成待签名字符串
	 */
	public static String toSignString(Map<String, Object> params){
		// If an exception is caught, the string built so far is returned as it stands.
		String signString = "";
		
		try {
			Set<String> keySet=params.keySet();  
	        List<String> lst=new ArrayList<String>(keySet);  
	        
	        // Keys sort in natural String order, so uppercase comes before lowercase. For example,
	        // {b:1, A:"x", a:null} gives "A=x&a=&b=1".
	        Collections.sort(lst);
			
	        SimpleDateFormat  format = new SimpleDateFormat("yyyyMMddHHmmss");
	        
	        for(int i = 0; i<lst.size();i++){ 
	        	
	        	String key = lst.get(i);
	        	Object target = params.get(lst.get(i));
	        	
	            // A null value still adds "key=" with an empty value.
	            if (target == null){
	            	signString += key + "=";
	            } else if (target.getClass() == String.class) {
	                String value = (String) target;
	                // A String "null" or "NULL" adds nothing, and continue also skips its
	                // separator. When it is the last key, the result ends with the "&" left by the
	                // key before it.
	                if (value.equals("null")||value.equals("NULL")) {
	                    continue;
	                }
	                signString += key + "=" + target;
	            } else if (target.getClass() == Integer.class||target.getClass()==int.class) {
	            	signString += key + "=" + Integer.toString((Integer) target);
	            } else if (target.getClass() == Long.class||target.getClass()==long.class) {
	            	signString += key + "=" + Long.toString((Long) target);
	            } else if (target.getClass() == Double.class||target.getClass()==double.class) {
	            	signString += key + "=" + Double.toString((Double) target );
	            } else if (target.getClass() == Date.class) {
	            	// Dates use yyyyMMddHHmmss in the default time zone.
	            	signString += key + "=" + format.format((Date)target);
	            } else if(target.getClass()==User.class){
	            	LogHelper.error("--------进入转换user方法------->>", "1StringUtil_orderByAlphabet_进入该方法");
	            	Map<String, Object> user = StringUtil.objectToMap(target);
	            	signString += key + "=" + StringUtil.toSignString(user);
	            }  else if(target.getClass()==Enterprise.class){
	            	Map<String, Object> user = StringUtil.objectToMap(target);
	            	signString += key + "=" + StringUtil.toSignString(user);
	            }
	            
	            // The separator follows every key but the last, even when the value added no text.
	            // A Boolean adds nothing, so {a:true, b:1} gives "&b=1".
	            if (i != (lst.size() - 1)) {
	            	signString += "&";
	            }
	        }  
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return signString;
	}
	/**
	 * byte[] to String
	 */
	public static  String bytesToHex(byte[] src){       
	    StringBuilder stringBuilder = new StringBuilder("");       
	    // Null or empty input gives null rather than "".
	    if (src == null || src.length <=0) {       
	        return null;       
	    }       
	    for (int i = 0; i < src.length; i++) {       
	        // The mask turns a signed byte into 0..255, so -1 gives "ff". Values below 16 get a
	        // leading zero, so 10 gives "0a".
	        int v = src[i] & 0xFF;       
	        String hv = Integer.toHexString(v);       
	        if (hv.length() < 2) {       
	            stringBuilder.append(0);       
	        }       
	        stringBuilder.append(hv);       
	    }       
	    return stringBuilder.toString();       
	}  
	/**
	 * byte[] 转  字符串
	 */
	public static String bytesToString(byte[] src, String charset){
		// A null or empty charset falls back to gb2312.
		if(StringUtil.isEmpty(charset))
			charset = "gb2312";
		
		String result = null;
		try {
			// An unsupported charset name or a null src leaves the result null.
			result = new String(src, charset);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Transform Obj to Map
	 */
	public static Map<String, Object> objectToMap(Object obj) {
		
		Map<String, Object> map = new HashMap<String, Object>();
		
		LogHelper.error("--------进入实体类转map方法------->>", "1StringUtil_ConvertObjToMap_进入该方法" + obj);
		
		// Null input gives null, but an object without declared fields gives an empty map.
		if(obj == null){
			return null;
		}
		
		// Only the object's own class is read, not its superclasses. Static fields are included as
		// entries too.
		Field[] fields = obj.getClass().getDeclaredFields();
		try {
			for (int i = 0; i < fields.length; i++) {
				try {
					// A field that can't be read is logged and left out, and the remaining fields
					// are still copied.
					Field f = obj.getClass().getDeclaredField(fields[i].getName());
					f.setAccessible(true);
					Object o = f.get(obj);
					map.put(fields[i].getName(), o);
				} catch (NoSuchFieldException e) {
					LogHelper.error("--------进入实体类转map方法1------->>", "2StringUtil_ConvertObjToMap_进入该方法" + e.toString());
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					LogHelper.error("--------进入实体类转map方法2------->>", "3StringUtil_ConvertObjToMap_进入该方法" + e.toString());
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					LogHelper.error("--------进入实体类转map方法3------->>", "4StringUtil_ConvertObjToMap_进入该方法" + e.toString());
					e.printStackTrace();
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			LogHelper.error("--------进入实体类转map方法------->>", "5StringUtil_ConvertObjToMap_进入该方法" + e.toString());
		}

		return map;
	}
	
	/**
	 * 校验证件类型
	 */
	public static boolean isValidCardType(int cardType) {
		// The allowed set of seven card-type constants is rebuilt on every call. contains boxes
		// cardType and compares with equals.
		List<Integer> list = new ArrayList<Integer>();
		list.add(ParamConstant.CARD_IDENTITY);
		list.add(ParamConstant.CARD_OFFICER);
		list.add(ParamConstant.CARD_PASSPORT);
		list.add(ParamConstant.CARD_SOLDBUCH);
		list.add(ParamConstant.CARD_DIPLOMAT_CERTIFICATE);
		list.add(ParamConstant.CARD_POLICE_OFFICER_CERTIFICATE);
		list.add(ParamConstant.CARD_OTHER);
		
		return list.contains(cardType);
	}
	
	/**
	 * 校验字符串是否为空
	 */
	public static boolean isEmpty(String src){
		// A string of only spaces counts as not empty.
		return src == null || src.length() == 0;
	}
	
	/**
	 * 校验SOF相关参数是否合法
	 */
	public static MKeyResultVo validateParams(Map<String, Object> params){
		LogHelper.debug("StringUtil", "1StringUtil_checkSOFParams_checkSOFParams start");
		
		// The result starts as SAR_OK and changes only when a check fails.
		MKeyResultVo result = new MKeyResultVo();
		ResultCodeConstant resultCode = null;
		
		//	返回状态
		result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
		result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
		
		Set<String> keySet=params.keySet();  
        List<String> lst=new ArrayList<String>(keySet);
        
        // The loop stops at the first failure. With several bad parameters, the code returned
        // comes from the one whose key sorts first.
        Collections.sort(lst); //根据参数名称以字典表顺序排序
	        
        for(int i = 0; i<lst.size();i++){ 
        	
        	// The rules match the trimmed name, while the value is fetched with the original key,
        	// so " pin " gets the pin rules.
        	String paramName = lst.get(i).trim();
        	Object target = params.get(lst.get(i));
        	
        	// A null value fails with SAR_IN_DATA_ERR whatever the parameter's name.
        	if(target == null){
        		resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        		break;
        	} 

        	if(target.getClass() == String.class) { //数据类型为String时
        		
        		String value = (String) target;
        		
        		// An empty string fails for every parameter name, and this is checked before the
        		// length rules.
        		if(isEmpty(value)) {
        			resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        			break;
        		}
        		
        		// UserScene may have at most 128 characters, userId 32, and businessNO and
        		// certApplyNO 16. A pin needs at least 6 characters unless it equals one of the
        		// two PIN type constants, so "12345" fails and "123456" passes.
        		if(("UserScene".equals(paramName) && value.length() > 128)
        				||("pin".equals(paramName) && !ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(value)  //PIN类型
        						&&!ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(value) && value.length() < 6)
        				||("userId".equals(paramName) && value.length() > 32)
        				||("businessNO".equals(paramName) && value.length() > 16)
        				||("certApplyNO".equals(paramName) && value.length() > 16)) { //参数长度非法
        			resultCode = ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
        			break;
        		}
        		
        		// An algorithm name is valid when the lookup in AlgorithmConstants gives non-null.
        		// "algorithm" is checked against the same asymmetric table as "asyAlg".
        		if(("asyAlg".equals(paramName) && AlgorithmConstants.getAsyNameByAsyAlgName(value) == null) //校验算法是否可用
        			|| ("symAlg".equals(paramName) && AlgorithmConstants.getSymmNameBySymmAlgName(value) == null)
        			|| ("signAlg".equals(paramName) && AlgorithmConstants.getHashNameBySignAlgName(value) == null)
        			|| ("algorithm".equals(paramName) && AlgorithmConstants.getAsyNameByAsyAlgName(value) == null)) {
        			resultCode = ResultCodeConstant.SAR_ALGO_TYPE_ERR;
        			break;
        		}
        		
        	} else if (target.getClass() == Integer.class) { //数据类型为Integer时
        		
        		// Integer values under names not listed below pass without a check.
        		int value = (Integer) target;
        		
        		if("algKeyLen".equals(paramName)) { //校验密钥长度是否可用
        			
        			// algKeyLen must equal one of the three key-length constants.
        			int[] algKeys = {
        							ParamConstant.ALG_KEY_LEN_256,
        							ParamConstant.ALG_KEY_LEN_1024,
        							ParamConstant.ALG_KEY_LEN_2048
        						};
        			
        			boolean isExist = false;
        			for (int temp : algKeys) {
						if(temp == value) {
							isExist = true;
							break;
						}
					}
        			
        			if(!isExist) {
        				resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        				break;
        			}
        		} else if("month".equals(paramName)) { //月份
        			// month must be positive. userInfoType must lie in 1..5 inclusive, so 0 and 6
        			// fail.
        			if(value <= 0) {
        				resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        				break;
        			}
        		} else if("userInfoType".equals(paramName)) { //用户资料类型
        			if(!(value >= 1 && value <= 5)) {
        				resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        				break;
        			}
        		} else if("signDataType".equals(paramName)) { //签名数据类型
        			
        			// signDataType must be 1, 2 or 3, and p7Type below must be 0 or 1.
        			int[] signDataTypes = {
        					1,
        					2,
        					3
					};
        			
        			boolean isExist = false;
        			for (int temp : signDataTypes) {
						if(temp == value) {
							isExist = true;
							break;
						}
					}
        			
        			if(!isExist) {
        				resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        				break;
        			}
        			
        		} else if("p7Type".equals(paramName)) { //P7 类型
        			
        			int[] p7Types = {
    					0,
    					1
					};
        			
        			boolean isExist = false;
        			for (int temp : p7Types) {
						if(temp == value) {
							isExist = true;
							break;
						}
					}
        			
        			if(!isExist) {
        				resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        				break;
        			}
        		}
        		
        	} else if (target.getClass() == Long.class) { //数据类型为Long时
        		
        		// certStatus is the only Long value checked, and it must equal one of the three
        		// status constants.
        		long value = (Long) target;
        		
        		if("certStatus".equals(paramName)) {//证书状态
        			
        			long[] certStatuses = {
        					ParamConstant.CERTSTATUS_LOCKED,
        					ParamConstant.CERTSTATUS_REVOKE,
        					ParamConstant.CERTSTATUS_UNLOCKED
					};
        			
        			boolean isExist = false;
        			for (long temp : certStatuses) {
						if(temp == value) {
							isExist = true;
							break;
						}
					}
        			
        			if(!isExist) {
        				resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        				break;
        			}
        		}
        		
        	} else if (target instanceof User) {//数据类型为User时
        		
        		// User and Enterprise are matched with instanceof, so subclasses are checked too,
        		// while the other types need an exact class match.
        		User user = (User) target;
        		
        		String userName = user.getUserName();
        		String mobile;
        		String email;
        		int cardType = user.getCardType();
        		
        		// A user needs a non-empty name of at most 128 characters and a valid card type.
        		if(isEmpty(userName)) {
        			resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        			break;
        		}
        		
        		if(userName.length() > 128) {
        			resultCode = ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
        			break;
        		}
        		
        		//校验证件类型
        		if(!isValidCardType(cardType)) {
        			resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        			break;
        		}
        		
        		String cardNo = user.getCardNo();
        		
        		// For an identity card only cardNo is format-checked, and mobile and email are
        		// ignored. For any other card type mobile and email are checked and cardNo is not.
        		// An empty optional value passes in both branches.
        		if(cardType == ParamConstant.CARD_IDENTITY) { // 若证件类型是身份证需对其识别号进行校验
        			
        			if (!isEmpty(cardNo) && !isIdCard(cardNo)) {
        				resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
            			break;
    				}
        			
				} else { //其他类型证件时对其手机号和Email进行校验
					mobile = user.getMobile();
					if(!isEmpty(mobile) && !isMobile(mobile)) {
						resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
            			break;
					}
				
					email = user.getEmail();
		
					if(!isEmpty(email) && !isEmail(email)) {
						resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
            			break;
					}
				}
        		
        	} else if (target instanceof Enterprise) {//数据类型为Enterprise时
        		
        		// An Enterprise gets the same rules as a User, applied to the entity name and to
        		// the contact's card type, card number, mobile and email.
        		Enterprise ent = (Enterprise) target;
        		String entName = ent.getEntName();
        		String contactMoblie;
        		String contactEmail;
        		int contactCardType = ent.getContactCardType();
        		
        		if(isEmpty(entName)) {
            		resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
            		break;
            	}
        		
        		if(entName.length() > 128) {
            		resultCode = ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
            		break;
            	}
        		
        		//证件类型
        		if(!isValidCardType(contactCardType)) {
        			resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        			break;
        		}
        		
        		String contactCardNo = ent.getContactCardNo();
        		
        		if (contactCardType == ParamConstant.CARD_IDENTITY) { // 若证件类型是身份证需对其识别号进行校验
        			if(!isEmpty(contactCardNo) && !isIdCard(contactCardNo)) {
        				resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
            			break;
        			}
        		} else {
        			contactMoblie = ent.getContactMoblie();
        			
        			if(!isEmpty(contactMoblie) && !isMobile(contactMoblie)) {
        				resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
            			break;
        			}
        			
        			contactEmail = ent.getContactEmail();
        			
        			if(!isEmpty(contactEmail) && !isEmail(contactEmail)) {
        				resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
            			break;
        			}
        		}
        		
        		
        	} else if (target.getClass() == EncKeyInfo.class) // EncKey 类型时
        	{
        		// An EncKeyInfo passes only when its encKey is not empty.
        		boolean isRight = !isEmpty(((EncKeyInfo)target).getEncKey());
        		
        		if(!isRight) {
        			resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        			break;
        		}
        	} else if (target.getClass() == byte[].class) //数据类型为  byte[]
        	{
        		// A byte array must not be empty. Values of any other type pass unchecked.
        		boolean isRight = ((byte[])target).length > 0;
        		
        		if(!isRight) {
        			resultCode = ResultCodeConstant.SAR_IN_DATA_ERR;
        			break;
        		}
        	}
        }

        // 校验失败时返回对应的错误码
        if(resultCode != null) {
        	result.setResultCode(resultCode.getResultCode());
        	result.setResultDesc(resultCode.getResultDesc());
        }

		return result;
	}
	
	/**
	 * 获取随机数字字符串
	 */
	public static String generateRandomDigits(int len){
		// Each character is a separate digit 0..9 from SecureRandom, so leading zeros are kept;
		// len 4 can give "0371", and a len of 0 or less gives "".
		SecureRandom random = new SecureRandom();
		String lig = "";
		for(int i =0;i<len;i++){
			lig += random.nextInt(10);
		}

		// Only the length is logged, not the digits.
		LogHelper.info("--生成的随机数--->>", "1StringUtil_getRandom_len_" + lig.length());
		
		return lig;
	}
	
	/**
	 * 校验手机号是否合法
	 */
	public static boolean isMobile(String src){
		
		if(isEmpty(src))
			return false;
		
		// The string must be exactly 11 digits starting with 1, so "12345678901" matches and a
		// leading "+" fails.
		String MOBILE = "^1\\d{10}$";
		
		return src.matches(MOBILE);
	}
	
	/**
	 * 拷贝bytes
	 */
	public static byte[] copyBytes(byte[] src){
		// The copy is a new array of the same length. A null src throws NullPointerException.
		byte[] des = new byte[src.length];
		System.arraycopy(src, 0, des, 0, src.length);
		return des;
	}
	
	/**
	 * 校验身份证是否合法
	 */
	public static boolean isIdCard(String src){
		
		if(isEmpty(src))
			return false;

		// Two shapes are accepted: 15 digits, or 17 digits followed by a digit, X or x. Both start
		// with a non-zero digit and hold two-digit month and day fields. Only the shape is
		// checked; no check digit is computed.
		String idCard2 = "^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$";
		
		return src.matches(idCard2);
	}
	
	/**
	 * 校验Email是否合法
	 */
	public static boolean isEmail(String src) {
		
		if(isEmpty(src))
			return false;
		
		String email = "^([a-zA-Z0-9]+[_|\\-|\\.]?)*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|\\-|\\.]?)*[a-zA-Z0-9]+(\\.[a-zA-Z]{2,3})+$";
		
		return src.matches(email);
	}
	
}
