/*
 * Contract for a tagged message: a raw byte payload with a key/value pair view of it, a version,
 * and string properties that can be serialized to bytes.
 */
package com.telnenor.timetunnel.message;

import java.util.List;
import java.util.Map;

public interface Message {

	public String getTag();

	public void setTag(String tag);

	public int getVersion();

	public void setVersion(int version);

	public byte[] getData();

	public void setData(byte[] data);

	public List<KVPair> getDataAsKVPairs();

	public void setDataAsKVPairs(List<KVPair> kvPairs);

	public byte[] getPropData();

	public void setProps(Map<String, String> props);

	public String getProp(String key);

	public void setProp(String key, String value);

}
