// Stand-in for the configuration tool's plug-in interfaces (com.norbevia.crconfig): a plain replacement with the members the project calls (see README).
package com.norbevia.crconfig;

public interface ICnfgTaskPrompt
{
}
