/*
 * Adds paging counts to a Response and registers them under the keys totalRows, pagecount and
 * currentPage, on top of the status and message attributes its descriptor inherits.
 */
package cn.telvebex.sdk.response;

import cn.telvebex.sdk.resource.ResourceClass;

public class ListResponse extends Response{
	
	Long totalRows;
	Integer pageCount;
	Integer currentPage;
	
	public void setTotalRows(Long totalRows){
		this.totalRows=totalRows;
	}
	
	/**
	 * Unset values read as defaults: zero total rows, one page, page one.
	 */
	public Long getTotalRows(){
		return totalRows==null?0:totalRows;
	}
	
	public void setPageCount(Integer pageCount){
		this.pageCount=pageCount;
	}
	
	public Integer getPageCount(){
		return pageCount==null?1:pageCount;
	}
	
	public void setCurrentPage(Integer currentPage){
		this.currentPage=currentPage;
	}
	
	public Integer getCurrentPage(){
		return currentPage==null?1:currentPage;
	}
	
	public static ResourceClass getResourceClass(){
		ListResponseClass rc=new ListResponseClass(ListResponse.class,"ListResponse");
		rc.getAttributes().put("totalRows", new TotalRowsAttribute());
		rc.getAttributes().put("pagecount", new PageCountAttribute());
		rc.getAttributes().put("currentPage", new CurrentPageAttribute());
		return rc;
	}

}
