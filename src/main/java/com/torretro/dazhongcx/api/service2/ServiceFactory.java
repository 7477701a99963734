/*
 * Keeps one service instance per interface class, created on first request by HttpClientFactory.
 */
package com.torretro.dazhongcx.api.service2;

import com.ixdevan.module.business.core.http.HttpClientFactory;

import java.util.HashMap;

public class ServiceFactory
{
	protected static HashMap<Class, Object> services = new HashMap<>();

	/**
	 * baseUrl is used only on the first call for a class; later calls return the cached instance
	 * whatever URL they pass.
	 */
	public static <T> T getService(Class<T> clas, String baseUrl)
	{

		Object service = services.get(clas);

		if (service == null){
			service = HttpClientFactory.create(clas, baseUrl);
			services.put(clas, service);
		}

		return (T) service;
	}

}
