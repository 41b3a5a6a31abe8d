/*
 * One PDF request entry; unlike DocumentRequestData, its search parameters map to any objects, not
 * just strings, and the other fields stay untyped.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.request.pdf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PdfDocumentRequestData
{

	public String _dataName;
	public String _moduleName;

	public LinkedHashMap<String, Object> _searchParams;

	public Map _writeParams;
	public List _commandStack;
	public Map _dataArray;
	public Map _dataList;

}
