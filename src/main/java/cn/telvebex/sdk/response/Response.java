/*
 * Carries a status code and a message, and builds the descriptor, element name response, that maps
 * those two fields for XML output and copying; Resource's static block registers it.
 */
package cn.telvebex.sdk.response;

import cn.telvebex.sdk.resource.Resource;
import cn.telvebex.sdk.resource.ResourceClass;

public class Response extends Resource{
	
	int status;
	String message;
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public static ResourceClass getResourceClass(){
		ResponseClass rc=new ResponseClass(Response.class,"response");
		rc.getAttributes().put("status", new StatusAttribute());
		rc.getAttributes().put("message", new MessageAttribute());
		return rc;
	}

}
