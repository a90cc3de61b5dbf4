// Stand-in for the mediation SDK's com.anythink.core.api.ATAdInfo, written for this project.
package com.anythink.core.api;

public class ATAdInfo {
}
