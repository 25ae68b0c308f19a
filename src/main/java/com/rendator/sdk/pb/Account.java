/*
 * Wraps generated message objects from the nano package in fluent classes that configure an
 * account, describe a tunnel, carry header, parameter and response entries, and report account
 * events. Each wrapper holds one message reference: getters read its fields directly, and setters
 * write into it and return the wrapper so calls can be chained. Repeated fields live in plain
 * arrays that each add or indexed set replaces with a new array, so a list or array obtained
 * earlier may no longer reflect later edits. getNano hands the shared message onward, and it is
 * the only way out of a wrapper. The int constants at the end give names to the numeric codes that
 * the int getters and setters pass through unchecked.
 */
package com.rendator.sdk.pb;

/**
 * The interface acts as a namespace. Its nested classes are implicitly public and static, and its
 * fields are implicitly public static final, so callers reach them as Account.AccountSettings or
 * Account.TransportType_TLS without implementing anything.
 */
public interface Account {

	/**
	 * Builds an account configuration by mutating a single message created in the constructor.
	 * Because getNano returns that same instance rather than a snapshot, any setter called after
	 * the message has been handed out still changes what the holder sees.
	 */
	class AccountSettings {
	
		public AccountSettings(){
			// Starts from a fresh message, so every field begins at whatever default the message
			// class assigns; no constructor here adopts an existing message.
			this.nano = new com.rendator.sdk.pb.nano.Account.AccountSettings();
		}

		public String getUsername(){
			return nano.username;
		}
		
		public String getDomain(){
			return nano.domain;
		}

		public String getPassword(){
			return nano.password;
		}

		public String getDisplayName(){
			return nano.displayName;
		}

		public String getAuthUsername(){
			return nano.authUsername;
		}

		public String getAuthRealm(){
			return nano.authRealm;
		}

		public boolean getUseRegistrar(){
			return nano.useRegistrar;
		}

		public String getOutboundProxy(){
			return nano.outboundProxy;
		}

		public boolean getAlwaysRouteViaOutboundProxy(){
			return nano.alwaysRouteViaOutboundProxy;
		}

		public int getRegistrationIntervalSeconds(){
			return nano.registrationIntervalSeconds;
		}

		public int getMinimumRegistrationIntervalSeconds(){
			return nano.minimumRegistrationIntervalSeconds;
		}

		public boolean getUseRport(){
			return nano.useRport;
		}

		public int getSipTransportType(){
			return nano.sipTransportType;
		}

		public boolean getExcludeEncryptedTransports(){
			return nano.excludeEncryptedTransports;
		}

		public String getUserAgent(){
			return nano.userAgent;
		}

		public int getUdpKeepAliveTime(){
			return nano.udpKeepAliveTime;
		}

		public int getTcpKeepAliveTime(){
			return nano.tcpKeepAliveTime;
		}

		public boolean getUseOutbound(){
			return nano.useOutbound;
		}

		public boolean getUseGruu(){
			return nano.useGruu;
		}

		public String getOtherNonEscapedCharsInUri(){
			return nano.otherNonEscapedCharsInUri;
		}
		
		/**
		 * Arrays.asList returns a fixed-size view backed by the current array. set on the view
		 * writes through to the settings, add or remove throw UnsupportedOperationException, and
		 * the view goes stale once addNameServers or clearNameServers swaps the array.
		 */
		public java.util.List<String> getNameServersList(){
			return java.util.Arrays.asList(nano.nameServers);
		}
		
		/**
		 * Indices at or past the end yield null instead of throwing; a negative index still
		 * reaches the array access and throws ArrayIndexOutOfBoundsException.
		 */
		public String getNameServers(int i){
			return (i < nano.nameServers.length) ? nano.nameServers[i] : null;
		}

		/**
		 * The size of the asList view is just the array length; for example, after two
		 * addNameServers calls on a fresh object it is 2.
		 */
		public int getNameServersCount(){
			return java.util.Arrays.asList(nano.nameServers).size();
		}

		public int getSessionTimerMode(){
			return nano.sessionTimerMode;
		}

		public int getSessionTimeSeconds(){
			return nano.sessionTimeSeconds;
		}

		public int getStunServerSource(){
			return nano.stunServerSource;
		}

		public String getStunServer(){
			return nano.stunServer;
		}

		public boolean getIgnoreCertVerification(){
			return nano.ignoreCertVerification;
		}

		public int getSipQosSettings(){
			return nano.sipQosSettings;
		}

		public boolean getUseImsAuthHeader(){
			return nano.useImsAuthHeader;
		}

		public int getMinSipPort(){
			return nano.minSipPort;
		}

		public int getMaxSipPort(){
			return nano.maxSipPort;
		}

		public boolean getUseInstanceId(){
			return nano.useInstanceId;
		}

		public int getIpVersion(){
			return nano.ipVersion;
		}
		
		/**
		 * Builds a new ArrayList with new wrappers on every call, keeping null slots as null. Each
		 * wrapper shares its element message, so calling a setter on a returned item edits the
		 * settings, while adding to or removing from the list does not.
		 */
		public java.util.List<SipResponseType> getReRegisterOnResponseTypesList(){
			java.util.List<SipResponseType> tmpList = new java.util.ArrayList<SipResponseType>();
			for(com.rendator.sdk.pb.nano.Account.SipResponseType nano : nano.reRegisterOnResponseTypes){
				SipResponseType item = (nano == null) ? null : new SipResponseType(nano); 
				tmpList.add(item);
			}

			return tmpList;
		}
		
		/**
		 * Same bounds rule as getNameServers: out-of-range high indices and null slots both give
		 * null, and a negative index throws.
		 */
		public SipResponseType getReRegisterOnResponseTypes(int i){
			return (i < nano.reRegisterOnResponseTypes.length) ? (nano.reRegisterOnResponseTypes[i] != null ? new SipResponseType(nano.reRegisterOnResponseTypes[i]) : null) : null;
		}

		public int getReRegisterOnResponseTypesCount(){
			return java.util.Arrays.asList(nano.reRegisterOnResponseTypes).size();
		}

		public boolean getEnableRegeventDeregistration(){
			return nano.enableRegeventDeregistration;
		}

		public String getXCAPRoot(){
			return nano.xCAPRoot;
		}
		
		/**
		 * Each call makes a new wrapper around the same nested message, so tunnel setters called
		 * on the result change these settings; null means no tunnel message is attached.
		 */
		public TunnelConfig getTunnelConfig(){
			return (nano.tunnelConfig != null) ? new TunnelConfig(nano.tunnelConfig) : null;
		}
		
		/**
		 * Same copying behaviour as the re-register list: a new list each call whose wrappers
		 * share the underlying parameter messages.
		 */
		public java.util.List<SipParameterType> getCapabilitiesList(){
			java.util.List<SipParameterType> tmpList = new java.util.ArrayList<SipParameterType>();
			for(com.rendator.sdk.pb.nano.Account.SipParameterType nano : nano.capabilities){
				SipParameterType item = (nano == null) ? null : new SipParameterType(nano); 
				tmpList.add(item);
			}

			return tmpList;
		}
		
		/**
		 * The bounds test runs first and short-circuits, so the null check never indexes past the
		 * end.
		 */
		public SipParameterType getCapabilities(int i){
			return (i < nano.capabilities.length && nano.capabilities[i] != null) ? new SipParameterType(nano.capabilities[i]) : null;
		}

		public int getCapabilitiesCount(){
			return java.util.Arrays.asList(nano.capabilities).size();
		}

		public String getSourceAddress(){
			return nano.sourceAddress;
		}

		public boolean getAutoRetryOnTransportDisconnect(){
			return nano.autoRetryOnTransportDisconnect;
		}

		/**
		 * Like getCapabilitiesList, but over the additional From parameters array.
		 */
		public java.util.List<SipParameterType> getAdditionalFromParametersList(){
			java.util.List<SipParameterType> tmpList = new java.util.ArrayList<SipParameterType>();
			for(com.rendator.sdk.pb.nano.Account.SipParameterType nano : nano.additionalFromParameters){
				SipParameterType item = (nano == null) ? null : new SipParameterType(nano); 
				tmpList.add(item);
			}

			return tmpList;
		}
		
		public SipParameterType getAdditionalFromParameters(int i){
			return (i < nano.additionalFromParameters.length && nano.additionalFromParameters[i] != null) ? new SipParameterType(nano.additionalFromParameters[i]) : null;
		}

		public int getAdditionalFromParametersCount(){
			return java.util.Arrays.asList(nano.additionalFromParameters).size();
		}

		/**
		 * A fixed-size view backed by the array, with the same write-through and staleness rules
		 * as getNameServersList.
		 */
		public java.util.List<String> getAdditionalNameServersList(){
			return java.util.Arrays.asList(nano.additionalNameServers);
		}
		
		public String getAdditionalNameServers(int i){
			return (i < nano.additionalNameServers.length) ? nano.additionalNameServers[i] : null;
		}

		public int getAdditionalNameServersCount(){
			return java.util.Arrays.asList(nano.additionalNameServers).size();
		}

		/**
		 * Returns the stored array itself, not a copy, so writing into its elements alters the
		 * settings directly; the same holds for the two key getters below.
		 */
		public String[] getAdditionalCertPeerNames(){
			return nano.additionalCertPeerNames;
		}

		public String[] getAcceptedCertPublicKeys(){
			return nano.acceptedCertPublicKeys;
		}

		public String[] getRequiredCertPublicKeys(){
			return nano.requiredCertPublicKeys;
		}
		
		public AccountSettings setUsername(String value){
			this.nano.username = value;
			return this;
		}
		
		public AccountSettings setDomain(String value){
			this.nano.domain = value;
			return this;
		}

		public AccountSettings setPassword(String value){
			this.nano.password = value;
			return this;
		}

		public AccountSettings setDisplayName(String value){
			this.nano.displayName = value;
			return this;
		}

		public AccountSettings setAuthUsername(String value){
			this.nano.authUsername = value;
			return this;
		}

		public AccountSettings setAuthRealm(String value){
			this.nano.authRealm = value;
			return this;
		}

		public AccountSettings setUseRegistrar(boolean value){
			this.nano.useRegistrar = value;
			return this;
		}

		public AccountSettings setOutboundProxy(String value){
			this.nano.outboundProxy = value;
			return this;
		}

		public AccountSettings setAlwaysRouteViaOutboundProxy(boolean value){
			this.nano.alwaysRouteViaOutboundProxy = value;
			return this;
		}

		public AccountSettings setRegistrationIntervalSeconds(int value){
			this.nano.registrationIntervalSeconds = value;
			return this;
		}

		public AccountSettings setMinimumRegistrationIntervalSeconds(int value){
			this.nano.minimumRegistrationIntervalSeconds = value;
			return this;
		}

		public AccountSettings setUseRport(boolean value){
			this.nano.useRport = value;
			return this;
		}

		public AccountSettings setSipTransportType(int value){
			this.nano.sipTransportType = value;
			return this;
		}

		public AccountSettings setExcludeEncryptedTransports(boolean value){
			this.nano.excludeEncryptedTransports = value;
			return this;
		}

		public AccountSettings setUserAgent(String value){
			this.nano.userAgent = value;
			return this;
		}

		public AccountSettings setUdpKeepAliveTime(int value){
			this.nano.udpKeepAliveTime = value;
			return this;
		}

		public AccountSettings setTcpKeepAliveTime(int value){
			this.nano.tcpKeepAliveTime = value;
			return this;
		}

		public AccountSettings setUseOutbound(boolean value){
			this.nano.useOutbound = value;
			return this;
		}

		public AccountSettings setUseGruu(boolean value){
			this.nano.useGruu = value;
			return this;
		}

		public AccountSettings setOtherNonEscapedCharsInUri(String value){
			this.nano.otherNonEscapedCharsInUri = value;
			return this;
		}
		/**
		 * The asList view writes into the existing array in place, and toArray then stores a copy
		 * of it. A list fetched earlier from getNameServersList therefore sees this change but not
		 * later ones. An index outside 0..length-1 throws IndexOutOfBoundsException, and a null
		 * value is rejected before anything is touched.
		 */
		public AccountSettings setNameServers(int i, String value) {
			if(value == null) throw new NullPointerException();
			java.util.List<String> tmpList = java.util.Arrays.asList(nano.nameServers);
			tmpList.set(i, value);
			nano.nameServers = tmpList.toArray(new String[tmpList.size()]);
			return this;
		}

		/**
		 * Copies into a growable list, appends, and stores a new array; for example, 2 servers
		 * become a 3-element array. Each add costs a full copy, and arrays or lists returned
		 * earlier keep the old contents.
		 */
		public AccountSettings addNameServers(String value) {
			if(value == null) throw new NullPointerException();
			java.util.List<String> tmpList = new java.util.ArrayList<String>(java.util.Arrays.asList(nano.nameServers));
			tmpList.add(value);
			nano.nameServers = tmpList.toArray(new String[tmpList.size()]);
			return this;
		}

		/**
		 * Replaces the array with an empty one rather than nulling it, so the count and list
		 * getters keep working and report 0.
		 */
		public AccountSettings clearNameServers() {
			nano.nameServers = new String [0];
			return this;
		}

		public AccountSettings setSessionTimerMode(int value){
			this.nano.sessionTimerMode = value;
			return this;
		}

		public AccountSettings setSessionTimeSeconds(int value){
			this.nano.sessionTimeSeconds = value;
			return this;
		}

		public AccountSettings setStunServerSource(int value){
			this.nano.stunServerSource = value;
			return this;
		}

		public AccountSettings setStunServer(String value){
			this.nano.stunServer = value;
			return this;
		}

		public AccountSettings setIgnoreCertVerification(boolean value){
			this.nano.ignoreCertVerification = value;
			return this;
		}

		public AccountSettings setSipQosSettings(int value){
			this.nano.sipQosSettings = value;
			return this;
		}

		public AccountSettings setUseImsAuthHeader(boolean value){
			this.nano.useImsAuthHeader = value;
			return this;
		}

		public AccountSettings setMinSipPort(int value){
			this.nano.minSipPort = value;
			return this;
		}

		public AccountSettings setMaxSipPort(int value){
			this.nano.maxSipPort = value;
			return this;
		}

		public AccountSettings setUseInstanceId(boolean value){
			this.nano.useInstanceId = value;
			return this;
		}

		public AccountSettings setIpVersion(int value){
			this.nano.ipVersion = value;
			return this;
		}
		/**
		 * Copies the elements into an ArrayList before setting, so an out-of-range index throws
		 * IndexOutOfBoundsException and the stored array is left unchanged. The stored element is
		 * value's own message, so later setters on value still affect these settings.
		 */
		public AccountSettings setReRegisterOnResponseTypes(int i, SipResponseType value) {
			if(value == null) throw new NullPointerException();
			java.util.List<com.rendator.sdk.pb.nano.Account.SipResponseType> tmpList = new java.util.ArrayList<com.rendator.sdk.pb.nano.Account.SipResponseType>();
			for(com.rendator.sdk.pb.nano.Account.SipResponseType item : nano.reRegisterOnResponseTypes)
				tmpList.add(item);
			tmpList.set(i, value.getNano());
				nano.reRegisterOnResponseTypes = tmpList.toArray(new com.rendator.sdk.pb.nano.Account.SipResponseType[tmpList.size()]);
			return this;
		}

		/**
		 * Appends value's message by reference after copying the existing elements, so the array
		 * grows by exactly one per call.
		 */
		public AccountSettings addReRegisterOnResponseTypes(SipResponseType value) {
			if(value == null) throw new NullPointerException();
				java.util.List<com.rendator.sdk.pb.nano.Account.SipResponseType> tmpList = new java.util.ArrayList<com.rendator.sdk.pb.nano.Account.SipResponseType>();
			for(com.rendator.sdk.pb.nano.Account.SipResponseType item : nano.reRegisterOnResponseTypes)
				tmpList.add(item);
			tmpList.add(value.getNano());
				nano.reRegisterOnResponseTypes = tmpList.toArray(new com.rendator.sdk.pb.nano.Account.SipResponseType[tmpList.size()]);
			return this;
		}

		/**
		 * Earlier lists from getReRegisterOnResponseTypesList are separate copies and are not
		 * cleared by this.
		 */
		public AccountSettings clearReRegisterOnResponseTypes() {
			nano.reRegisterOnResponseTypes = new com.rendator.sdk.pb.nano.Account.SipResponseType [0];
			return this;
		}

		public AccountSettings setEnableRegeventDeregistration(boolean value){
			this.nano.enableRegeventDeregistration = value;
			return this;
		}

		public AccountSettings setXCAPRoot(String value){
			this.nano.xCAPRoot = value;
			return this;
		}

		/**
		 * value must be non-null because getNano is called on it unconditionally. The nested
		 * message is shared, not copied, so tunnel edits made through value after this call still
		 * apply.
		 */
		public AccountSettings setTunnelConfig(TunnelConfig value){
			this.nano.tunnelConfig = value.getNano();
			return this;
		}
		/**
		 * Copies the elements before the indexed set, so a bad index throws without modifying the
		 * stored array; value's message is stored by reference.
		 */
		public AccountSettings setCapabilities(int i, SipParameterType value) {
			if(value == null) throw new NullPointerException();
			java.util.List<com.rendator.sdk.pb.nano.Account.SipParameterType> tmpList = new java.util.ArrayList<com.rendator.sdk.pb.nano.Account.SipParameterType>();
			for(com.rendator.sdk.pb.nano.Account.SipParameterType item : nano.capabilities)
				tmpList.add(item);
			tmpList.set(i, value.getNano());
				nano.capabilities = tmpList.toArray(new com.rendator.sdk.pb.nano.Account.SipParameterType[tmpList.size()]);
			return this;
		}

		/**
		 * Grows the capabilities array by one, holding value's message by reference.
		 */
		public AccountSettings addCapabilities(SipParameterType value) {
			if(value == null) throw new NullPointerException();
				java.util.List<com.rendator.sdk.pb.nano.Account.SipParameterType> tmpList = new java.util.ArrayList<com.rendator.sdk.pb.nano.Account.SipParameterType>();
			for(com.rendator.sdk.pb.nano.Account.SipParameterType item : nano.capabilities)
				tmpList.add(item);
			tmpList.add(value.getNano());
				nano.capabilities = tmpList.toArray(new com.rendator.sdk.pb.nano.Account.SipParameterType[tmpList.size()]);
			return this;
		}

		public AccountSettings setSourceAddress(String value){
			this.nano.sourceAddress = value;
			return this;
		}

		public AccountSettings setAutoRetryOnTransportDisconnect(boolean value){
			this.nano.autoRetryOnTransportDisconnect = value;
			return this;
		}
		/**
		 * Indexed replacement for the From parameters, with the same copy-then-set behaviour and
		 * index rules as setCapabilities.
		 */
		public AccountSettings setAdditionalFromParameters(int i, SipParameterType value) {
			if(value == null) throw new NullPointerException();
			java.util.List<com.rendator.sdk.pb.nano.Account.SipParameterType> tmpList = new java.util.ArrayList<com.rendator.sdk.pb.nano.Account.SipParameterType>();
			for(com.rendator.sdk.pb.nano.Account.SipParameterType item : nano.additionalFromParameters)
				tmpList.add(item);
			tmpList.set(i, value.getNano());
				nano.additionalFromParameters = tmpList.toArray(new com.rendator.sdk.pb.nano.Account.SipParameterType[tmpList.size()]);
			return this;
		}

		/**
		 * Appends to the From parameters, copying the array each time in the same way as
		 * addCapabilities.
		 */
		public AccountSettings addAdditionalFromParameters(SipParameterType value) {
			if(value == null) throw new NullPointerException();
				java.util.List<com.rendator.sdk.pb.nano.Account.SipParameterType> tmpList = new java.util.ArrayList<com.rendator.sdk.pb.nano.Account.SipParameterType>();
			for(com.rendator.sdk.pb.nano.Account.SipParameterType item : nano.additionalFromParameters)
				tmpList.add(item);
			tmpList.add(value.getNano());
				nano.additionalFromParameters = tmpList.toArray(new com.rendator.sdk.pb.nano.Account.SipParameterType[tmpList.size()]);
			return this;
		}
		/**
		 * Writes in place through the asList view and then stores a copy, exactly as
		 * setNameServers does for the primary list.
		 */
		public AccountSettings setAdditionalNameServers(int i, String value) {
			if(value == null) throw new NullPointerException();
			java.util.List<String> tmpList = java.util.Arrays.asList(nano.additionalNameServers);
			tmpList.set(i, value);
			nano.additionalNameServers = tmpList.toArray(new String[tmpList.size()]);
			return this;
		}

		/**
		 * Copies the array, appends, and stores the new array, so earlier views keep the old
		 * contents.
		 */
		public AccountSettings addAdditionalNameServers(String value) {
			if(value == null) throw new NullPointerException();
			java.util.List<String> tmpList = new java.util.ArrayList<String>(java.util.Arrays.asList(nano.additionalNameServers));
			tmpList.add(value);
			nano.additionalNameServers = tmpList.toArray(new String[tmpList.size()]);
			return this;
		}

		/**
		 * Leaves an empty array so the count getter returns 0.
		 */
		public AccountSettings clearAdditionalNameServers() {
			nano.additionalNameServers = new String [0];
			return this;
		}

		/**
		 * Stores the caller's array itself; later writes into that array by the caller change the
		 * settings. The same applies to the two key setters below.
		 */
		public AccountSettings setAdditionalCertPeerNames(String[] value){
			this.nano.additionalCertPeerNames = value;
			return this;
		}

		public AccountSettings setAcceptedCertPublicKeys(String[] value){
			this.nano.acceptedCertPublicKeys = value;
			return this;
		}

		public AccountSettings setRequiredCertPublicKeys(String[] value){
			this.nano.requiredCertPublicKeys = value;
			return this;
		}
		
		/**
		 * Returns the live message, not a copy, so it reflects every later setter call on this
		 * object.
		 */
		public com.rendator.sdk.pb.nano.Account.AccountSettings getNano(){
			return nano;
		}
		
		/**
		 * Assigned only in the constructor; every accessor dereferences it.
		 */
		private com.rendator.sdk.pb.nano.Account.AccountSettings nano;
	}
	/**
	 * Describes tunnel settings. It either owns a fresh message or adopts one from
	 * AccountSettings.getTunnelConfig, in which case its setters edit the account's nested
	 * message.
	 */
	class TunnelConfig {
	
		public TunnelConfig(){
			this.nano = new com.rendator.sdk.pb.nano.Account.TunnelConfig();
		}
		/**
		 * Keeps the given reference without copying, so the wrapper and its source share state.
		 */
		public TunnelConfig(com.rendator.sdk.pb.nano.Account.TunnelConfig nano){
			this.nano = nano;
		}
		
		public boolean getUseTunnel(){
			return nano.useTunnel;
		}

		public int getTunnelType(){
			return nano.tunnelType;
		}

		public String getServer(){
			return nano.server;
		}

		public int getTransportType(){
			return nano.transportType;
		}

		public int getMediaTransportType(){
			return nano.mediaTransportType;
		}

		public int getRedundancyFactor(){
			return nano.redundancyFactor;
		}

		public boolean getDoLoadBalancing(){
			return nano.doLoadBalancing;
		}

		public boolean getIgnoreCertVerification(){
			return nano.ignoreCertVerification;
		}

		public boolean getDisableNagleAlgorithm(){
			return nano.disableNagleAlgorithm;
		}
		
		public TunnelConfig setUseTunnel(boolean value){
			this.nano.useTunnel = value;
			return this;
		}
		
		public TunnelConfig setTunnelType(int value){
			this.nano.tunnelType = value;
			return this;
		}

		public TunnelConfig setServer(String value){
			this.nano.server = value;
			return this;
		}

		public TunnelConfig setTransportType(int value){
			this.nano.transportType = value;
			return this;
		}

		public TunnelConfig setMediaTransportType(int value){
			this.nano.mediaTransportType = value;
			return this;
		}

		public TunnelConfig setRedundancyFactor(int value){
			this.nano.redundancyFactor = value;
			return this;
		}

		public TunnelConfig setDoLoadBalancing(boolean value){
			this.nano.doLoadBalancing = value;
			return this;
		}

		public TunnelConfig setIgnoreCertVerification(boolean value){
			this.nano.ignoreCertVerification = value;
			return this;
		}

		public TunnelConfig setDisableNagleAlgorithm(boolean value){
			this.nano.disableNagleAlgorithm = value;
			return this;
		}
		
		public com.rendator.sdk.pb.nano.Account.TunnelConfig getNano(){
			return nano;
		}
		
		private com.rendator.sdk.pb.nano.Account.TunnelConfig nano;
	}
	/**
	 * Holds one header name and value pair; only the no-argument constructor exists, so each
	 * instance owns its own message.
	 */
	class SipHeader {
	
		public SipHeader(){
			this.nano = new com.rendator.sdk.pb.nano.Account.SipHeader();
		}

		public SipHeader setValue(String value){
			this.nano.value = value;
			return this;
		}

		public String getValue(){
			return nano.value;
		}

		public SipHeader setHeader(String value){
			this.nano.header = value;
			return this;
		}

		public String getHeader(){
			return nano.header;
		}
		
		public com.rendator.sdk.pb.nano.Account.SipHeader getNano(){
			return nano;
		}
		
		/**
		 * Collects each entry's underlying message in iteration order into a new ArrayList. The
		 * messages themselves are shared, not copied, and a null entry throws NullPointerException
		 * on getNano.
		 */
		public static java.util.Collection<com.rendator.sdk.pb.nano.Account.SipHeader> toNano(java.util.Collection<SipHeader> list){
			java.util.ArrayList<com.rendator.sdk.pb.nano.Account.SipHeader> tmp = new java.util.ArrayList<com.rendator.sdk.pb.nano.Account.SipHeader>();
			for(SipHeader entry: list){
				tmp.add(entry.getNano());
			}
			return tmp;
		}
		
		private com.rendator.sdk.pb.nano.Account.SipHeader nano;
	}
	/**
	 * Holds a name and value pair. Used by AccountSettings for both capabilities and additional
	 * From parameters, where wrappers share elements with the settings' arrays.
	 */
	class SipParameterType {
	
		public SipParameterType(){
			this.nano = new com.rendator.sdk.pb.nano.Account.SipParameterType();
		}
		public SipParameterType(com.rendator.sdk.pb.nano.Account.SipParameterType nano){
			this.nano = nano;
		}
		
		public com.rendator.sdk.pb.nano.Account.SipParameterType getNano(){
			return nano;
		}
		
		public SipParameterType setName(String value){
			this.nano.name = value;
			return this;
		}

		public SipParameterType setValue(String value){
			this.nano.value = value;
			return this;
		}

		public String getName(){
			return nano.name;
		}

		public String getValue(){
			return nano.value;
		}
		
		private com.rendator.sdk.pb.nano.Account.SipParameterType nano;
	}
	/**
	 * Holds a method and a response code; AccountSettings stores these messages by reference in
	 * its re-register list.
	 */
	class SipResponseType {
	
		public SipResponseType(){
			this.nano = new com.rendator.sdk.pb.nano.Account.SipResponseType();
		}
		public SipResponseType(com.rendator.sdk.pb.nano.Account.SipResponseType nano){
			this.nano = nano;
		}
		
		public com.rendator.sdk.pb.nano.Account.SipResponseType getNano(){
			return nano;
		}
		
		public SipResponseType setMethod(String value){
			this.nano.method = value;
			return this;
		}

		public SipResponseType setResponseCode(int value){
			this.nano.responseCode = value;
			return this;
		}

		public String getMethod(String value){
			return nano.method;
		}

		public int getResponseCode(int value){
			return nano.responseCode;
		}
		
		private com.rendator.sdk.pb.nano.Account.SipResponseType nano;
	}
	/**
	 * Read-only view of a TLS connection message; it can only be built from an existing message,
	 * typically the one nested in AccountStatusChangedEvent.
	 */
	class SipTLSConnectionInfo {
	
		public SipTLSConnectionInfo(com.rendator.sdk.pb.nano.Account.SipTLSConnectionInfo nn){
			nano = nn;
		}

		public int getCertificateStatus(){
			return nano.certificateStatus;
		}

		public String getIssuer(){
			return nano.issuer;
		}

		public String getServer(){
			return nano.server;
		}

		/**
		 * Returns the stored array directly, without copying.
		 */
		public String[] getPeerNames(){
			return nano.peerNames;
		}

		public String protocol(){
			return nano.protocol;
		}

		public String cipher(){
			return nano.cipher;
		}

		public String compression(){
			return nano.compression;
		}

		public String publicKey(){
			return nano.publicKey;
		}
		
		private com.rendator.sdk.pb.nano.Account.SipTLSConnectionInfo nano;
	}
	
	/**
	 * Groups the event wrappers. Each can adopt an incoming message or start from an empty one,
	 * and exposes fluent setters so events can also be constructed.
	 */
	class AccountEvents {
	
		/**
		 * Carries an account handle and error text for a licensing failure.
		 */
		public static class LicensingErrorEvent {
		
			public LicensingErrorEvent(com.rendator.sdk.pb.nano.Account.AccountEvents.LicensingErrorEvent nn){
				nano = nn;
			}
			
			public LicensingErrorEvent(){
				nano = new com.rendator.sdk.pb.nano.Account.AccountEvents.LicensingErrorEvent();
			}

			public int getAccountHandle(){
				return nano.accountHandle;
			}

			public String getErrorText(){
				return nano.errorText;
			}
			
			public LicensingErrorEvent setAccountHandle(int value){
				nano.accountHandle = value;
				return this;
			}
			
			public LicensingErrorEvent setErrorText(String value){
				nano.errorText = value;
				return this;
			}
			
			private com.rendator.sdk.pb.nano.Account.AccountEvents.LicensingErrorEvent nano;
		}

		/**
		 * Carries the account handle, message id, target, method, response code and message text
		 * of an adornment event.
		 */
		public static class AccountAdornmentEvent {
		
			public AccountAdornmentEvent(com.rendator.sdk.pb.nano.Account.AccountEvents.AccountAdornmentEvent nn){
				nano = nn;
			}
			
			public AccountAdornmentEvent(){
				nano = new com.rendator.sdk.pb.nano.Account.AccountEvents.AccountAdornmentEvent();
			}

			public int getAccountHandle(){
				return nano.accountHandle;
			}

			public int getAdornmentMessageId(){
				return nano.adornmentMessageId;
			}

			public String getTarget(){
				return nano.target;
			}

			public String getMethod(){
				return nano.method;
			}

			public int getResponseCode(){
				return nano.responseCode;
			}

			public String getMessage(){
				return nano.message;
			}
			
			public AccountAdornmentEvent setAccountHandle(int value){
				nano.accountHandle = value;
				return this;
			}
			
			public AccountAdornmentEvent setAdornmentMessageId(int value){
				nano.adornmentMessageId = value;
				return this;
			}
			
			public AccountAdornmentEvent setTarget(String value){
				nano.target = value;
				return this;
			}
			
			public AccountAdornmentEvent setMethod(String value){
				nano.method = value;
				return this;
			}
			
			public AccountAdornmentEvent setResponseCode(int value){
				nano.responseCode = value;
				return this;
			}
			
			public AccountAdornmentEvent setMessage(String value){
				nano.message = value;
				return this;
			}
			
			private com.rendator.sdk.pb.nano.Account.AccountEvents.AccountAdornmentEvent nano;
		}

		/**
		 * Reports a status change using int codes that match the AccountStatus_ and AccountReason_
		 * constants below, together with the signaling response and the transport used.
		 */
		public static class AccountStatusChangedEvent {
		
			public AccountStatusChangedEvent(com.rendator.sdk.pb.nano.Account.AccountEvents.AccountStatusChangedEvent nn){
				nano = nn;
			}
			
			public AccountStatusChangedEvent(){
				nano = new com.rendator.sdk.pb.nano.Account.AccountEvents.AccountStatusChangedEvent();
			}

			public int getAccountHandle(){
				return nano.accountHandle;
			}

			public int getAccountStatus(){
				return nano.accountStatus;
			}

			public int getSignalingStatusCode(){
				return nano.signalingStatusCode;
			}

			public String getSignalingResponseText(){
				return nano.signalingResponseText;
			}

			public int getAccountReason(){
				return nano.accountReason;
			}

			public int getTransportType(){
				return nano.transportType;
			}

			/**
			 * A new wrapper on each call, sharing the nested TLS message; null when the event
			 * carries no TLS details.
			 */
			public SipTLSConnectionInfo getTlsInfo(){
				return (nano.sipTLSConnectionInfo != null) ? new SipTLSConnectionInfo(nano.sipTLSConnectionInfo) : null;
			}
			
			public AccountStatusChangedEvent setAccountHandle(int value){
				nano.accountHandle = value;
				return this;
			}
			
			public AccountStatusChangedEvent setAccountStatus(int value){
				nano.accountStatus = value;
				return this;
			}
			
			public AccountStatusChangedEvent setSignalingStatusCode(int value){
				nano.signalingStatusCode = value;
				return this;
			}
			
			public AccountStatusChangedEvent setSignalingResponseText(String value){
				nano.signalingResponseText = value;
				return this;
			}
			
			public AccountStatusChangedEvent setAccountReason(int value){
				nano.accountReason = value;
				return this;
			}
			
			public AccountStatusChangedEvent setTransportType(int value){
				nano.transportType = value;
				return this;
			}
			
			private com.rendator.sdk.pb.nano.Account.AccountEvents.AccountStatusChangedEvent nano;
		}
	}
			// Enums
		final int IpVersion_V4 = 0; 
		/**
		 * Constants in an interface are implicitly public static final compile-time values. The
		 * int setters above accept any int without checking it against these constants.
		 */
		final int IpVersion_V6 = 1; 
		final int IpVersion_V4V6 = 2; 
		/**
		 * The values skip 3, so a reason code of 3 matches none of these names.
		 */
		final int AccountReason_None = 0; 
		final int AccountReason_No_Network = 1; 
		final int AccountReason_Restricted_Network = 2; 
		final int AccountReason_New_Network = 4; 
		final int AccountReason_Server_Response = 5; 
		final int AccountReason_Local_Timeout = 6; 
		final int AccountReason_NetworkDeregistered = 7; 
		final int AccountReason_Tunnel_Failure = 8; 
		/**
		 * Status codes start at 1, so 0 names no status here.
		 */
		final int AccountStatus_Registered = 1; 
		final int AccountStatus_Failure = 2; 
		final int AccountStatus_Unregistered = 3; 
		final int AccountStatus_Registering = 4; 
		final int AccountStatus_Unregistering = 5; 
		final int AccountStatus_WaitingToRegister = 6; 
		final int AccountStatus_Refreshing = 7; 
		/**
		 * Every value except Ok is a distinct power of two, so each occupies its own bit, from 1
		 * for Invalid up to 128 for WrongPubKey.
		 */
		final int CertificateStatus_Ok = 0; 
		final int CertificateStatus_Invalid = 1; 
		final int CertificateStatus_SignerUnknown = 2; 
		final int CertificateStatus_Revoked = 4; 
		final int CertificateStatus_Expired = 8; 
		final int CertificateStatus_NotActive = 16; 
		final int CertificateStatus_WrongPeer = 32; 
		final int CertificateStatus_CertSignerNotCa = 64; 
		final int CertificateStatus_WrongPubKey = 128; 
		/**
		 * Named modes for connection keep-alives, starting with Default at 0.
		 */
		final int KeepAliveMode_Default = 0; 
		final int KeepAliveMode_NoKeepAlives = 1; 
		final int KeepAliveMode_CRLFCRLF = 2; 
		/**
		 * Session timer modes start at 1, leaving 0 unnamed.
		 */
		final int SipAccountSessionTimerMode_Inactive = 1; 
		final int SipAccountSessionTimerMode_Optional = 2; 
		final int SipAccountSessionTimerMode_Required = 3; 
		final int SipAccountSessionTimerMode_Always = 4; 
		final int StunServerSourceType_None = 0; 
		final int StunServerSourceType_SRV = 1; 
		final int StunServerSourceType_Custom = 2; 
		/**
		 * These values start at 1, while TunnelTransport starts at 0, so UDP is 2 here but 1
		 * there; values from one group must not be passed where the other is expected.
		 */
		final int TransportType_Auto = 1; 
		final int TransportType_UDP = 2; 
		final int TransportType_TCP = 3; 
		final int TransportType_TLS = 4; 
		final int TransportType_Unknown = 5; 
		/**
		 * Media transport choices for the tunnel, running from Default at 0 to Stream_Only at 4.
		 */
		final int TunnelMediaTransport_Default = 0; 
		final int TunnelMediaTransport_DatagramPreferred = 1; 
		final int TunnelMediaTransport_DatagramOnly = 2; 
		final int TunnelMediaTransport_StreamPreferred = 3; 
		final int TunnelMediaTransport_Stream_Only = 4; 
		/**
		 * These are the codes for TunnelConfig transport settings, distinct from the SIP
		 * TransportType codes above.
		 */
		final int TunnelTransport_Auto = 0; 
		final int TunnelTransport_UDP = 1; 
		final int TunnelTransport_TCP = 2; 
		final int TunnelTransport_TLS = 3; 
		final int TunnelTransport_DTLS = 4; 
		/**
		 * Codes for TunnelConfig.setTunnelType, with Unknown at 1.
		 */
		final int TunnelType_TSCF = 0; 
		final int TunnelType_Unknown = 1; 
}
