/*
 * Answers GET and POST alike with the request's parameters as a JSON object.
 */
package com.ai.ipu.server.servlet;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the framework's mobile data servlet: answers the request's parameters as JSON.
 */
public class MobileDataServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    private final ObjectMapper mapper = new ObjectMapper();

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Map<String, String> data = new LinkedHashMap<String, String>();
        for (String name : request.getParameterMap().keySet()) {
            data.put(name, request.getParameter(name));
        }
        response.setContentType("application/json;charset=UTF-8");
        mapper.writeValue(response.getWriter(), data);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        doGet(request, response);
    }
}
