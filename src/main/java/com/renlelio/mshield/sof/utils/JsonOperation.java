/*
 * Converts between JSON and simple entity objects by reflection. jsonToEntity creates an instance
 * of the given class and copies each JSON member whose name matches a declared field. It parses
 * the member's text by the field's type and recurses for nested User and Enterprise objects.
 * mapToJson builds a JSONObject from a map and turns any User or Enterprise value into a nested
 * object of its fields through StringUtil.objectToMap. Both methods handle the same two entity
 * types, so another nested entity type needs a branch in each.
 */
package com.renlelio.mshield.sof.utils;

import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json字串转对象
 */
public class JsonOperation {
	
	/**
	 * Json 转 对象
	 * @throws JSONException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	public static  Object jsonToEntity(JSONObject json, Class mappedClass) throws IllegalAccessException, InstantiationException, JSONException {
		
		JSONArray jsonInfo=json.names();
		// newInstance needs an accessible no-argument constructor; otherwise its exception reaches
		// the caller.
		Object mappedObject = mappedClass.newInstance();
		for( int a = 0 ; a< jsonInfo.length();a++){//遍历json对象所有属性
			String key = jsonInfo.getString(a);
			// Each key has its own try. A key with no matching field, a value that can't be
			// parsed, or a failed set is skipped without a log, and that field keeps its default.
			// Only fields declared on mappedClass itself are found, not inherited ones.
			try {
				//获得属性类型对象
				Field prop = mappedClass.getDeclaredField(key);
				prop.setAccessible(true);
				
				// 当json中属性值存在时才赋值
				if(json.get(key) != null && !"".equals(json.getString(key))){
					
					// An empty value is skipped before parsing. A number is read back as text,
					// e.g. JSON 42 becomes "42" and then 42L for a long field.
					Object val = null;
					if(prop.getType().equals(Long.class) || prop.getType().equals(long.class)) {
						val = Long.parseLong(json.getString(key));
					} else if(prop.getType().equals(String.class)) {
						val = json.getString(key);
					} else if(prop.getType().equals(Double.class) || prop.getType().equals(double.class)) {
						val = Double.parseDouble(json.getString(key));
					} else if(prop.getType().equals(Integer.class) || prop.getType().equals(int.class)) {
						LogHelper.error("----json2Object--整型变量转换->>", "1JsonOperation_json2Object_变量名：" + key + "--变量值：" + json.getString(key));
						val = Integer.parseInt(json.getString(key));
						LogHelper.error("----json2Object--整型变量转换->>", "2JsonOperation_json2Object_转换后的值：" + val);
					} else if(prop.getType().equals(Date.class)) {
						// Date.parse returns a long, so it is wrapped in a Date before the set
						// below.
						val = new Date(Date.parse(json.getString(key)));
					} else if(prop.getType().equals(User.class)){
						// A nested value must be a JSON object, otherwise getJSONObject throws and
						// the field is skipped.
						val=jsonToEntity(json.getJSONObject(key), User.class);
					} else if(prop.getType().equals(Enterprise.class)){
						val=jsonToEntity(json.getJSONObject(key), Enterprise.class);
					} else {
						// Fields of any other type, such as boolean, are left at their defaults.
						continue;
					}
					//对属性赋值
					prop.set(mappedObject, val);
				}
			} catch (Exception exp) {
			}
		}
		
		return mappedObject;
	}

	/**
	 * Map 转  Json，Map为空时返回null
	 * @throws JSONException 
	 */
	public static JSONObject mapToJson(Map<String, Object> map) throws JSONException {
		// map must not be null, since size is called before the empty check.
		LogHelper.debug("-------map2Json--------", "1JsonOperation_map2Json_start MapLen :" + map.size());
		
		JSONObject json = new JSONObject();
		if(map.size() > 0){
			
			Set<String> keySet=map.keySet();  
	        List<String> lst=new ArrayList<String>(keySet);
	        
	        JSONObject user = new JSONObject();
	        JSONObject ent = new JSONObject();
	        String userStr = "";
	        String entStr = "";
	        // Only one key per type is recorded. With several User values, the last one in key
	        // order becomes the nested object and the others stay in the map as they are.
	        for(int i = 0; i<lst.size();i++){ 
	        	try {
	        		//转对象
		        	Object tempObject = map.get(lst.get(i));
		        	LogHelper.debug("-------map2Json--------", "2JsonOperation_map2Json_对象转换");
		        	//当对象为 User时
		        	if(tempObject.getClass() == User.class) {
		        		LogHelper.debug("-------map2Json--------", "3JsonOperation_map2Json_User对象转换");
		        		userStr = lst.get(i);
		        		user = new JSONObject(StringUtil.objectToMap(tempObject));
		        	} else if (tempObject.getClass() == Enterprise.class) { //当对象为 Enterprise时
		        		LogHelper.debug("-------map2Json--------", "4JsonOperation_map2Json_Enterprise对象转换");
		        		entStr = lst.get(i);
		        		ent = new JSONObject(StringUtil.objectToMap(tempObject));
		        	}
	        	} catch (Exception sd) {
	        		LogHelper.error("-------map2Json--------", "5JsonOperation_map2Json_Object == null  :  " + i);
	        	} 
	        }
	        
	        if(!"".equals(userStr)) {
	        	// These removals change the caller's map, which afterwards no longer holds the
	        	// recorded User and Enterprise entries.
	        	map.remove(userStr);
	        }
	        if(!"".equals(entStr)) {
	        	map.remove(entStr);
	        }
	        
	        // The remaining entries are copied as they are, and the nested objects are then put
	        // back under their original keys.
	        json = new JSONObject(map);
	        // 添加自定对象
	        if(!"".equals(userStr)) {
	        	json.put(userStr, user);
	        }
	        if(!"".equals(entStr)) {
	        	json.put(entStr, ent);
	        }
		} else {
			// An empty map gives null rather than an empty JSONObject.
			json = null;
		}
		
		return json;
	}
	
}
