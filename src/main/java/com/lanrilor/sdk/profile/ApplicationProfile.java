/*
 * Carries the profile's certificate definitions; the list stays null unless something assigns it.
 */
package com.lanrilor.sdk.profile;

import com.lanrilor.bizlib.model.CertificateDefinition;

import java.util.List;

public class ApplicationProfile {
	
    private List<CertificateDefinition> certificates = null;
    
    public List<CertificateDefinition> getCertificates()
    {
    	return certificates;
    }

}
