package com.gallatix.utilityapp.data;

public class ServiceUrls {
	
	/**
	 * The backend's address comes from the system property utility.server (a URL ending in "/"),
	 * for example the stand-in in stubs/backend. The other URLs are concatenated from baseUrl
	 * once, when the class loads; assigning a new baseUrl afterwards leaves them pointing at the
	 * old host.
	 */
	public  static String baseUrl = System.getProperty("utility.server", "https://gateway.power.example/");
	public  static String jsonServiceUrl = baseUrl + "Utility.Mobile.RestServices.Json/";
	public  static String jsonExt2Url = baseUrl + "Utility.Mobile.RestServices.Json.EXT2/";
	public  static String jsonV3Url = baseUrl + "Utility.Mobile.RestServices.Json.V3/";
	public  static String jsonExtUrl = baseUrl + "Utility.Mobile.RestServices.Json.Ext/";
	public  static String integrationUrl = baseUrl + "utility.integration.ddrservices/";
	public static String cbBankListUrl = baseUrl + "Utility.CB.SubsvcWrappers/CBService.svc/GetCBBankListMetadata";
	public static String ddrServiceUrl = baseUrl + "Utility.Mobile.RestServices.Json.ExtDDR/DirectDebitRegistration.svc/";

	
}
