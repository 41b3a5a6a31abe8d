/*
 * Generic request entry naming a data source and module, with string-only search parameters and
 * untyped write params, command stack, data array and data list.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.request;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentRequestData
{

	public String _dataName;
	public String _moduleName;
	public LinkedHashMap<String, String> _searchParams;
	public Map _writeParams;
	public List _commandStack;
	public Map _dataArray;
	public Map _dataList;

}
